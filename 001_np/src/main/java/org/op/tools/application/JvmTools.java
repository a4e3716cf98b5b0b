package org.op.tools.application;

import java.lang.management.ManagementFactory;

/**
 * Reads JVM options.
 */
public class JvmTools {

	/**
	 * Value of a JVM input argument such as "-Dname" ("-Dname=value" gives "value"); when the
	 * JVM was not started with it, the system property "name"; null when neither exists.
	 */
	public String getParamVal(String param) {
		for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
			if (arg.startsWith(param + "=")) return arg.substring(param.length() + 1);
		}
		return System.getProperty(param.startsWith("-D") ? param.substring(2) : param);
	}
}
