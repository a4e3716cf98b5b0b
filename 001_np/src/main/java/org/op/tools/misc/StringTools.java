package org.op.tools.misc;

import java.util.Date;

public class StringTools {

	public static String BR;

	public static boolean isEmpty(String s) {
		return false;
	}

	public static String getMsToTimeString(long ms) {
		return null;
	}

	public static String getMsToTimeStringReadable(int ms) {
		return null;
	}

	public static String toString(int v) {
		return null;
	}

	public static String toString(double v, int decimals) {
		return null;
	}

	public static String toString(Date d) {
		return null;
	}

	public static String toSizeString(double w, double h) {
		return null;
	}

	public static int parseInt(String s) {
		return 0;
	}

	public static String truncate(String s, int maxLength) {
		return null;
	}
}
