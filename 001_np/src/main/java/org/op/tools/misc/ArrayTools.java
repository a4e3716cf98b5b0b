package org.op.tools.misc;

public class ArrayTools {

	/**
	 * Largest value; 0 for an empty array.
	 */
	public static double getMax(long[] values) {
		long max = values.length > 0 ? values[0] : 0;
		for (long v : values) max = Math.max(max, v);
		return max;
	}
}
