/*
 * Converts frames between OpenCV mats and JavaFX images through a packed BGRA byte buffer in both
 * directions. getImage widens grey or BGR mats to BGRA before writing pixels, and getMat reads
 * BGRA pixels and drops alpha.
 */
package org.op.video.tools;

import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;

import org.op.opencv.CvTools;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Converts between OpenCV mats (BGR, or grey) and JavaFX images.
 */
public class FxCvTools {

	static {
		// Runs CvTools.init once, when the class is first used and before any of its Mat calls.
		CvTools.init();
	}

	public static Image getImage(Mat mat) {
		if (mat == null || mat.empty()) {
			return null;
		}
		final int w = mat.width(), h = mat.height();
		final Mat bgra = new Mat();
		if (mat.channels() == 4) {
			mat.copyTo(bgra);
		} else {
			Imgproc.cvtColor(mat, bgra, mat.channels() == 1 ? Imgproc.COLOR_GRAY2BGRA : Imgproc.COLOR_BGR2BGRA);
		}
		// Uses four bytes per pixel with no padding between rows, so a 640x480 frame needs
		// 1,228,800 bytes, and the row stride is w * 4.
		final byte[] buf = new byte[w * h * 4];
		bgra.get(0, 0, buf);
		bgra.release();
		final WritableImage img = new WritableImage(w, h);
		img.getPixelWriter().setPixels(0, 0, w, h, PixelFormat.getByteBgraInstance(), buf, 0, w * 4);
		return img;
	}

	/**
	 * A BGR mat of the image.
	 */
	public static Mat getMat(Image img) {
		if (img == null) {
			return null;
		}
		final int w = (int) img.getWidth(), h = (int) img.getHeight();
		final byte[] buf = new byte[w * h * 4];
		img.getPixelReader().getPixels(0, 0, w, h, PixelFormat.getByteBgraInstance(), buf, 0, w * 4);
		final Mat bgra = new Mat(h, w, CvType.CV_8UC4);
		bgra.put(0, 0, buf);
		final Mat bgr = new Mat();
		Imgproc.cvtColor(bgra, bgr, Imgproc.COLOR_BGRA2BGR);
		bgra.release();
		return bgr;
	}
}
