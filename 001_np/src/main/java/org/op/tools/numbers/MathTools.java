package org.op.tools.numbers;


public class MathTools {

	public static int clamp(int value, int min, int max) {
		return 0;
	}

	public static int getAsMultipleOf(int value, int multiple) {
		return 0;
	}
}
