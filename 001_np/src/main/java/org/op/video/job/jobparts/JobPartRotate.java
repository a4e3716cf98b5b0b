package org.op.video.job.jobparts;

import java.awt.Rectangle;

import org.AdjustableJobPart;
import org.op.video.job.Job;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/** Rotates about the centre, flips, and crops to the largest upright rectangle inside the rotated frame. */
public class JobPartRotate extends AdjustableJobPart {
	private double angle = 0;
	private boolean flipH = false;
	private boolean flipV = false;

	public JobPartRotate(Job job, boolean isEditingPart) {
		super(job, isEditingPart, false);
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(final double angle) {
		adjustSizeAffectingSetting(() -> this.angle = angle);
	}

	public boolean isFlipH() {
		return flipH;
	}

	public void setFlipH(boolean flipH) {
		this.flipH = flipH;
	}

	public boolean isFlipV() {
		return flipV;
	}

	public void setFlipV(boolean flipV) {
		this.flipV = flipV;
	}

	/** The crop rectangle in the original frame's pixels. */
	public Rectangle getRotCropRectCoordinates() {
		Size o = getJob().getOriginalSize();
		return getCropRect(o.width, o.height, angle);
	}

	@Override
	public Size getAdjustedSize() {
		Rectangle r = getRotCropRectCoordinates();
		return new Size(r.width, r.height);
	}

	/** Largest upright rectangle, centred, inside a w x h frame rotated by angle degrees and inside the frame itself. */
	public static Rectangle getCropRect(double w, double h, double angle) {
		double a = Math.toRadians(angle);
		double sin = Math.abs(Math.sin(a)), cos = Math.abs(Math.cos(a));
		boolean wide = w >= h;
		double longSide = wide ? w : h, shortSide = wide ? h : w;
		double cw, ch;
		if (shortSide <= 2 * sin * cos * longSide || Math.abs(sin - cos) < 1e-10) {
			// the rectangle touches both long sides of the rotated frame
			double x = shortSide / 2;
			cw = wide ? x / sin : x / cos;
			ch = wide ? x / cos : x / sin;
		} else {
			double cos2 = cos * cos - sin * sin;
			cw = (w * cos - h * sin) / cos2;
			ch = (h * cos - w * sin) / cos2;
		}
		int iw = (int) Math.floor(Math.min(w, cw) + 1e-6), ih = (int) Math.floor(Math.min(h, ch) + 1e-6);
		return new Rectangle((int) ((w - iw) / 2), (int) ((h - ih) / 2), iw, ih);
	}

	@Override
	public Mat apply(Mat frame, int frameIndex) {
		if (angle % 360 == 0 && !flipH && !flipV) {
			return frame;
		}
		Mat r = new Mat();
		Mat rot = Imgproc.getRotationMatrix2D(new Point(frame.width() / 2.0, frame.height() / 2.0), angle, 1);
		Imgproc.warpAffine(frame, r, rot, frame.size());
		rot.release();
		if (flipH || flipV) {
			Core.flip(r, r, flipH && flipV ? -1 : flipH ? 1 : 0);
		}
		Rectangle c = getCropRect(frame.width(), frame.height(), angle);
		Mat out = r.submat(c.y, c.y + c.height, c.x, c.x + c.width).clone();
		r.release();
		return out;
	}
}
