package org.op.tools.logging;


public class Logger {

	public Logger() {
	}

	public static Logger getLogger() {
		return null;
	}

	public void log(String msg) {
	}

	public void log(Throwable t) {
	}

	public void finish() {
	}

	public String getFullMessage() {
		return null;
	}
}
