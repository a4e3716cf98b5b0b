/*
 * Blends each frame with a blurred copy, using a per-pixel weight that is zero inside a turned
 * sharp band and rises to one outside it. Low quality blurs a quarter-size copy and scales it
 * back. The blend runs in float, and zoom then crops and rescales the result.
 */
package org.op.video.job.jobparts;

import org.op.video.job.Job;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Tilt-shift: blurs outside a sharp band (centre posY, height bandSize, both fractions of the frame
 * height, turned by angle degrees), fading in over another band height. Low quality blurs a quarter
 * size copy; zoom shows the middle 80% of the frame.
 */
public class JobPartTiltShift extends JobPart {
	private int strength = 30;
	private boolean hiQuality = false;
	private boolean zoom = false;
	private double posY = 0.5;
	private double bandSize = 0.2;
	private double angle = 0;

	public JobPartTiltShift(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void setStrength(int s) {
		strength = s;
	}

	public int getStrength() {
		return strength;
	}

	public void setHiQuality(boolean b) {
		hiQuality = b;
	}

	public boolean isHiQuality() {
		return hiQuality;
	}

	public void setZoom(boolean b) {
		zoom = b;
	}

	public boolean isZoom() {
		return zoom;
	}

	public double getPosY() {
		return posY;
	}

	public void setPosY(double posY) {
		this.posY = posY;
	}

	public double getBandSize() {
		return bandSize;
	}

	public void setBandSize(double bandSize) {
		this.bandSize = bandSize;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	@Override
	public Mat apply(Mat frame, int frameIndex) {
		int w = frame.width(), h = frame.height();
		// Sigma scales with frame height, for example strength 30 on a 400-pixel-high frame gives
		// sigma 30, with 0.5 as the floor.
		double sigma = Math.max(0.5, strength * h / 400.0);
		Mat blur = new Mat();
		if (hiQuality) {
			Imgproc.GaussianBlur(frame, blur, new Size(0, 0), sigma);
		} else {
			Mat small = new Mat();
			Imgproc.resize(frame, small, new Size(Math.max(1, w / 4), Math.max(1, h / 4)), 0, 0, Imgproc.INTER_AREA);
			// Sigma is divided by four to match the quarter-size image.
			Imgproc.GaussianBlur(small, small, new Size(0, 0), Math.max(0.5, sigma / 4));
			Imgproc.resize(small, blur, frame.size());
			small.release();
		}
		// weight of the blurred frame: 0 in the band, rising to 1 over one band height
		double half = Math.max(1, bandSize * h / 2), a = Math.toRadians(angle), sin = Math.sin(a), cos = Math.cos(a);
		float[] weights = new float[w * h];
		for (int y = 0, i = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// d is the pixel's distance, across the band, from the centre line through (w/2,
				// posY*h) turned by angle.
				double d = Math.abs(-(x - w / 2.0) * sin + (y - posY * h) * cos);
				// The weight is 0 up to half the band width and reaches 1 at d = 3*half; for
				// example h 1000 and bandSize 0.2 give half 100, so full blur starts 300 px out.
				weights[i++] = (float) Math.min(1, Math.max(0, (d - half) / (2 * half)));
			}
		}
		Mat mask = new Mat(h, w, CvType.CV_32F);
		mask.put(0, 0, weights);
		// Three channels are needed so the per-element multiply matches the colour frame.
		Imgproc.cvtColor(mask, mask, Imgproc.COLOR_GRAY2BGR);
		Mat f = new Mat(), b = new Mat();
		frame.convertTo(f, CvType.CV_32FC3);
		blur.convertTo(b, CvType.CV_32FC3);
		// f + (b - f)*mask is computed in float so negative differences are kept.
		Core.subtract(b, f, b);
		Core.multiply(b, mask, b);
		Core.add(f, b, f);
		Mat out = new Mat();
		f.convertTo(out, frame.type());
		for (Mat m : new Mat[] { blur, mask, f, b }) {
			m.release();
		}
		if (zoom) {
			Mat z = new Mat();
			// Keeps the region starting at w/10, h/10 that spans four fifths of each side, scaled
			// back to the frame size.
			Imgproc.resize(out.submat(new Rect(w / 10, h / 10, w - w / 5, h - h / 5)), z, frame.size());
			out.release();
			out = z;
		}
		return out;
	}
}
