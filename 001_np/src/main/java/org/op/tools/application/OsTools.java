/*
 * Static queries about the host: operating system family from os.name, processor count and total
 * physical memory in megabytes.
 */
package org.op.tools.application;

import java.lang.management.ManagementFactory;

public class OsTools {

	/**
	 * Lower-cased once at class load. An absent property gives "", so both OS checks return false.
	 */
	private static final String OS = System.getProperty("os.name", "").toLowerCase();

	public static boolean isOsWindows() {
		return OS.startsWith("windows");
	}

	public static boolean isOsMac() {
		return OS.startsWith("mac");
	}

	public static int getProcessors() {
		return Runtime.getRuntime().availableProcessors();
	}

	public static long getRAMMb() {
		return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize() >> 20;
	}
}
