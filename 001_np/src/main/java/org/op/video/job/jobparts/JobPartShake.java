package org.op.video.job.jobparts;

import org.AdjustableJobPart;
import org.op.video.job.AnalysisData;
import org.op.video.job.Job;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Shake fix: shifts each frame by the smoothed correction that VideoAnalysisRunner's analysis gives
 * (corrections are fractions of the frame width/height).
 */
public class JobPartShake extends AdjustableJobPart {
	private boolean adaptiveCrop = true;
	private double sensitivity = 0.2;
	private double smoothNrFrames = 0.625;

	public JobPartShake(Job job, boolean isEditingPart) {
		super(job, isEditingPart, false);
	}

	public void setAdaptiveCrop(boolean b) {
		adjustSizeAffectingSetting(() -> adaptiveCrop = b);
	}

	public boolean isAdaptiveCrop() {
		return adaptiveCrop;
	}

	public void setSensitivity(double s) {
		adjustSizeAffectingSetting(() -> {
			sensitivity = s;
			updateCorrections();
		});
	}

	public double getSensitivity() {
		return sensitivity;
	}

	public void setSmoothNrFrames(double n) {
		adjustSizeAffectingSetting(() -> {
			smoothNrFrames = n;
			updateCorrections();
		});
	}

	public double getSmoothNrFrames() {
		return smoothNrFrames;
	}

	/**
	 * Makes the corrections from the measured motion: the camera path is smoothed over
	 * smoothNrFrames seconds on each side, and the correction (smoothed - measured path) is scaled by
	 * sensitivity (0.2 and more corrects fully).
	 */
	public void updateCorrections() {
		AnalysisData data = getJob().getAnalysisData();
		if (data.getShakeMotionX() == null) {
			return;
		}
		double fps = getJob().getFps() > 0 ? getJob().getFps() : 25;
		int radius = Math.max(1, (int) Math.round(smoothNrFrames * fps));
		double k = Math.min(1, sensitivity * 5);
		data.setShakeDx(correct(data.getShakeMotionX(), radius, k));
		data.setShakeDy(correct(data.getShakeMotionY(), radius, k));
	}

	private static double[] correct(double[] motion, int radius, double k) {
		int n = motion.length;
		double[] path = new double[n];
		for (int i = 1; i < n; i++) {
			path[i] = path[i - 1] + motion[i];
		}
		double[] c = new double[n];
		for (int i = 0; i < n; i++) {
			int from = Math.max(0, i - radius), to = Math.min(n - 1, i + radius);
			double sum = 0;
			for (int j = from; j <= to; j++) {
				sum += path[j];
			}
			c[i] = (sum / (to - from + 1) - path[i]) * k;
		}
		return c;
	}

	/** The original size less twice the largest correction (even numbers). */
	public Size getRecommendedSize() {
		Size o = getJob().getOriginalSize();
		AnalysisData data = getJob().getAnalysisData();
		if (data.getShakeDx() == null) {
			return o;
		}
		return new Size(even(o.width * (1 - 2 * maxAbs(data.getShakeDx()))), even(o.height * (1 - 2 * maxAbs(data.getShakeDy()))));
	}

	@Override
	public Size getAdjustedSize() {
		return adaptiveCrop ? getRecommendedSize() : getJob().getOriginalSize();
	}

	private static double maxAbs(double[] a) {
		double m = 0;
		for (double d : a) {
			m = Math.max(m, Math.abs(d));
		}
		return Math.min(m, 0.45);
	}

	private static int even(double d) {
		return ((int) Math.round(d)) / 2 * 2;
	}

	@Override
	public Mat apply(Mat frame, int frameIndex) {
		AnalysisData data = getJob().getAnalysisData();
		double[] dx = data.getShakeDx(), dy = data.getShakeDy();
		if (dx == null || frameIndex < 0 || frameIndex >= dx.length) {
			return frame;
		}
		int w = frame.width(), h = frame.height();
		Mat t = new Mat(2, 3, CvType.CV_64F);
		t.put(0, 0, 1, 0, dx[frameIndex] * w, 0, 1, dy[frameIndex] * h);
		Mat out = new Mat();
		Imgproc.warpAffine(frame, out, t, frame.size());
		t.release();
		if (adaptiveCrop) {
			// cut the borders the largest correction leaves, then scale back to the frame size
			int cw = Math.max(1, (int) (w * (1 - 2 * maxAbs(dx)))), ch = Math.max(1, (int) (h * (1 - 2 * maxAbs(dy))));
			Mat crop = out.submat(new Rect((w - cw) / 2, (h - ch) / 2, cw, ch));
			Mat scaled = new Mat();
			Imgproc.resize(crop, scaled, frame.size());
			out.release();
			out = scaled;
		}
		return out;
	}
}
