package org.op.video.job;

/**
 * Analysis results of one job: the 256-bin brightness histogram, the measured frame-to-frame
 * motion and the shake corrections made from it (per frame, fractions of the frame width/height).
 */
public class AnalysisData {
	private long[] histogramHist;
	private double[] shakeMotionX, shakeMotionY;
	private double[] shakeDx, shakeDy;

	public long[] getHistogramHist() {
		return histogramHist;
	}

	public void setHistogramHist(long[] hist) {
		histogramHist = hist;
	}

	public double[] getShakeMotionX() {
		return shakeMotionX;
	}

	public double[] getShakeMotionY() {
		return shakeMotionY;
	}

	public void setShakeMotion(double[] x, double[] y) {
		shakeMotionX = x;
		shakeMotionY = y;
	}

	public double[] getShakeDx() {
		return shakeDx;
	}

	public void setShakeDx(double[] dx) {
		shakeDx = dx;
	}

	public double[] getShakeDy() {
		return shakeDy;
	}

	public void setShakeDy(double[] dy) {
		shakeDy = dy;
	}
}
