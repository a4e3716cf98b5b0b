package org.op.tools.misc;


public class ArrayTools {

	public static double getMax(long[] values) {
		return 0;
	}
}
