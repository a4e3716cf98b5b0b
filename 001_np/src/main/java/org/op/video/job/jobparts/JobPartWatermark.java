/*
 * Blends a stored image into a copy of each frame at the chosen corner, edge or centre. getImage
 * caches the decoded Mat under loadedId, so changing the id releases the old Mat and reads the
 * file again. paint scales the image to a fraction of the frame width, keeping its aspect ratio,
 * and blends it by its own alpha times the overall alpha.
 */
package org.op.video.job.jobparts;

import org.op.video.job.Job;
import org.op.video.storedimages.StoredImage;
import org.op.video.storedimages.StoredImageLibrary;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Watermark: the stored image of watermarkId, size * frame width wide, blended with alpha (and its
 * own alpha channel). vAlign: 3 top, 1 centre, 4 bottom; hAlign: 0 left, 1 centre, 2 right.
 */
public class JobPartWatermark extends JobPart {
	private double alpha = 1;
	private double size = 0.1;
	private int watermarkId = -1;
	private int vAlign = 4;
	private int hAlign = 2;
	/**
	 * The id the cached image was read for; a mismatch with watermarkId makes getImage reload.
	 */
	private int loadedId = -1;
	private Mat image = null;

	public JobPartWatermark(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void setAlpha(double a) {
		alpha = a;
	}

	public double getAlpha() {
		return alpha;
	}

	public void setSize(double s) {
		size = s;
	}

	public double getSize() {
		return size;
	}

	public void setWatermarkId(int id) {
		watermarkId = id;
	}

	public int getWatermarkId() {
		return watermarkId;
	}

	public void setvAlign(int v) {
		vAlign = v;
	}

	public int getvAlign() {
		return vAlign;
	}

	public void sethAlign(int h) {
		hAlign = h;
	}

	public int gethAlign() {
		return hAlign;
	}

	@Override
	public Mat apply(Mat frame, int frameIndex) {
		Mat img = getImage();
		return img == null ? frame : paint(frame, img);
	}

	/**
	 * Only one thread loads or releases the cached Mat at a time. A failed read still sets
	 * loadedId, so it is not retried until the id changes.
	 */
	private synchronized Mat getImage() {
		if (watermarkId != loadedId) {
			if (image != null) {
				image.release();
			}
			image = null;
			loadedId = watermarkId;
			StoredImage si = watermarkId < 0 ? null : StoredImageLibrary.getInstance().getImage(watermarkId);
			if (si != null) {
				image = Imgcodecs.imread(si.getFile().getAbsolutePath(), Imgcodecs.IMREAD_UNCHANGED);
				if (image.empty()) {
					image = null;
				}
			}
		}
		return image;
	}

	/** Blends the image (grey, BGR or BGRA) into a copy of the frame at its place. */
	Mat paint(Mat frame, Mat img) {
		int w = frame.width(), h = frame.height();
		int ww = (int) Math.max(1, Math.min(w, Math.round(size * w)));
		// The height keeps the aspect ratio: a 200x100 image at width 128 gives 64, clamped to the
		// frame height.
		int wh = (int) Math.max(1, Math.min(h, Math.round((double) ww * img.height() / img.width())));
		int x = hAlign == 0 ? 0 : hAlign == 1 ? (w - ww) / 2 : w - ww;
		// vAlign values other than 3 and 1 place the image at the bottom, just as hAlign values
		// other than 0 and 1 place it at the right.
		int y = vAlign == 3 ? 0 : vAlign == 1 ? (h - wh) / 2 : h - wh;
		// The alpha plane starts fully opaque and is used as is for images without an alpha
		// channel.
		Mat scaled = new Mat(), bgr = new Mat(), a = new Mat(wh, ww, CvType.CV_8U, new Scalar(255));
		Imgproc.resize(img, scaled, new Size(ww, wh), 0, 0, Imgproc.INTER_AREA);
		if (scaled.channels() == 4) {
			Imgproc.cvtColor(scaled, bgr, Imgproc.COLOR_BGRA2BGR);
			Core.extractChannel(scaled, a, 3);
		} else if (scaled.channels() == 1) {
			Imgproc.cvtColor(scaled, bgr, Imgproc.COLOR_GRAY2BGR);
		} else {
			scaled.copyTo(bgr);
		}
		Mat a3 = new Mat(), rf = new Mat(), bf = new Mat();
		Imgproc.cvtColor(a, a3, Imgproc.COLOR_GRAY2BGR);
		// Scaling by alpha/255 maps channel values 0-255 to weights from 0 to alpha.
		a3.convertTo(a3, CvType.CV_32FC3, alpha / 255.0);
		Mat out = frame.clone();
		// roi is a view into out, so writing to it changes only the clone.
		Mat roi = out.submat(new Rect(x, y, ww, wh));
		roi.convertTo(rf, CvType.CV_32FC3);
		bgr.convertTo(bf, CvType.CV_32FC3);
		Core.subtract(bf, rf, bf);
		Core.multiply(bf, a3, bf);
		Core.add(rf, bf, rf);
		rf.convertTo(roi, frame.type());
		for (Mat m : new Mat[] { scaled, bgr, a, a3, rf, bf }) {
			m.release();
		}
		return out;
	}
}
