package org.op.tools.numbers;

public class MathTools {

	public static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Value rounded down to a multiple, at least the multiple itself (e.g. 805, 8 gives 800).
	 */
	public static int getAsMultipleOf(int value, int multiple) {
		return Math.max(multiple, value / multiple * multiple);
	}
}
