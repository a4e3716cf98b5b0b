package org.op.opencv;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Small OpenCV helpers; loading this class loads the OpenCV native library (once).
 */
public class CvTools {

	static {
		nu.pattern.OpenCV.loadLocally();
	}

	/**
	 * Makes sure the native library is loaded (through the static block).
	 */
	public static void init() {
	}

	public static Mat resize(Mat mat, Size size) {
		final Mat dst = new Mat();
		Imgproc.resize(mat, dst, size, 0, 0, Imgproc.INTER_AREA);
		return dst;
	}

	/**
	 * w x h scaled to fit into maxW x maxH, keeping the aspect ratio (e.g. 1920x1080 in 400x400 gives 400x225).
	 */
	public static Size fitIn(double w, double h, double maxW, double maxH) {
		final double scale = Math.min(maxW / w, maxH / h);
		return new Size(Math.round(w * scale), Math.round(h * scale));
	}

	/**
	 * Frees the pixels, except of a JMat flagged force-retain (still shown by a player).
	 */
	public static void release(Mat mat) {
		if (mat == null || (mat instanceof JMat && ((JMat) mat).isForceRetain())) {
			return;
		}
		mat.release();
	}

	public static JMat clone(Mat mat) {
		if (mat == null) {
			return null;
		}
		final JMat copy = new JMat();
		mat.copyTo(copy);
		return copy;
	}
}
