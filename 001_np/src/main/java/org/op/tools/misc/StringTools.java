package org.op.tools.misc;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringTools {

	public static final String BR = System.lineSeparator();

	/**
	 * True for null or blank text.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * Time as ffmpeg/ffplay take it, HH:MM:SS.mmm (e.g. 3723004 gives "01:02:03.004").
	 */
	public static String getMsToTimeString(long ms) {
		return String.format(Locale.ROOT, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
	}

	/**
	 * Time for people: m:ss, or h:mm:ss from one hour on (e.g. 65000 gives "1:05").
	 */
	public static String getMsToTimeStringReadable(int ms) {
		final int s = Math.max(ms, 0) / 1000;
		if (s >= 3600) return String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		return String.format(Locale.ROOT, "%d:%02d", s / 60, s % 60);
	}

	public static String toString(int v) {
		return Integer.toString(v);
	}

	/**
	 * At most the given decimals, without trailing zeros (e.g. 1.505, 2 gives "1.51"; 2.0 gives "2").
	 */
	public static String toString(double v, int decimals) {
		return BigDecimal.valueOf(v).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	public static String toString(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
	}

	/**
	 * "640 x 480".
	 */
	public static String toSizeString(double w, double h) {
		return Math.round(w) + " x " + Math.round(h);
	}

	/**
	 * 0 when the text is no whole number.
	 */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String truncate(String s, int maxLength) {
		return s != null && s.length() > maxLength ? s.substring(0, maxLength) : s;
	}
}
