package org.op.opencv;

import org.opencv.core.Mat;
import org.opencv.core.Size;

public class CvTools {

	public static Mat resize(Mat mat, Size size) {
		return null;
	}

	public static Size fitIn(double w, double h, double maxW, double maxH) {
		return null;
	}

	public static void release(Mat mat) {
	}

	public static JMat clone(Mat mat) {
		return null;
	}
}
