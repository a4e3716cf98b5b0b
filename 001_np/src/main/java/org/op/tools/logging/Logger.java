package org.op.tools.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.op.tools.misc.StringTools;

/**
 * Collects the log in memory and prints each entry. A new Logger becomes the current one and
 * keeps what the previous one collected.
 */
public class Logger {

	private static Logger current;

	private final StringBuilder text = new StringBuilder();

	public Logger() {
		synchronized (Logger.class) {
			if (current != null) text.append(current.getFullMessage());
			current = this;
		}
	}

	public static synchronized Logger getLogger() {
		if (current == null) new Logger();
		return current;
	}

	public synchronized void log(String msg) {
		text.append(msg).append(StringTools.BR);
		System.out.println(msg);
	}

	public void log(Throwable t) {
		final StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		log(sw.toString());
	}

	public void finish() {
		System.out.flush();
	}

	public synchronized String getFullMessage() {
		return text.toString();
	}
}
