package org.op.tools.application;


public class OsTools {

	public static boolean isOsWindows() {
		return false;
	}

	public static boolean isOsMac() {
		return false;
	}

	public static int getProcessors() {
		return 0;
	}

	public static long getRAMMb() {
		return 0;
	}
}
