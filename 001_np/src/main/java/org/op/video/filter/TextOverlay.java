/*
 * Holds one text overlay's frame range and position, and draws it into an OpenCV frame. The size
 * is relative to the frame height, so the same settings give proportional text at any resolution.
 */
package org.op.video.filter;

import java.awt.Color;

import org.op.video.job.Job;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/** A text shown from startFrame to endFrame (inclusive) with its left/top at x/y (fractions of the frame). */
public class TextOverlay {
	private final Job job;
	private final OverlayText text = new OverlayText();
	private int startFrame = 0;
	private int endFrame = Integer.MAX_VALUE;
	private double x = 0.05;
	private double y = 0.05;

	public TextOverlay(Job job) {
		this.job = job;
	}

	public Job getJob() {
		return job;
	}

	public OverlayText getText() {
		return text;
	}

	public void setStartFrame(int f) {
		startFrame = f;
	}

	public void setEndFrame(int f) {
		endFrame = f;
	}

	public int getStartFrame() {
		return startFrame;
	}

	public int getEndFrame() {
		return endFrame;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	/** Draws the text into the frame. */
	public void draw(Mat frame) {
		String s = text.getText();
		if (s == null || s.isEmpty()) {
			return;
		}
		int font = Imgproc.FONT_HERSHEY_SIMPLEX;
		// The height of "Ag" at scale 1 is the unit; for example, a unit of 20 gives size 0.08 on
		// a 1080-line frame a scale of 4.32 and a thickness of 9.
		Size unit = Imgproc.getTextSize("Ag", font, 1, 1, new int[1]);
		double scale = Math.max(0.1, text.getSize() * frame.height() / unit.height);
		int thickness = Math.max(1, (int) Math.round(scale * 2));
		Color c;
		try {
			// An unparsable colour falls back to white.
			c = Color.decode(text.getColor());
		} catch (Exception e) {
			c = Color.WHITE;
		}
		// putText places the baseline at org, so one scaled text height is added to make y the
		// top.
		Point org = new Point(x * frame.width(), y * frame.height() + unit.height * scale);
		// OpenCV expects the channels in BGR order.
		Imgproc.putText(frame, s, org, font, scale, new Scalar(c.getBlue(), c.getGreen(), c.getRed()), thickness, Imgproc.LINE_AA);
	}
}
