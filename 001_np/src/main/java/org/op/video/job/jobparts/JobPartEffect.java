/*
 * Multiplies each pixel's three channels by one of four fixed 3x3 matrices chosen by name, then
 * blends the result with the original frame by opacity. JobXml reads and writes the name and
 * opacity.
 */
package org.op.video.job.jobparts;

import java.util.HashMap;
import java.util.Map;

import org.op.video.job.Job;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

/** Colour effect: a named colour matrix blended over the frame by opacity. */
public class JobPartEffect extends JobPart {
	/** The effect names, as the effect choice lists them. */
	public static final String[] NAMES = { "sepia", "grey", "cold", "warm" };
	/** BGR colour matrices (rows B', G', R'). */
	private static final Map<String, double[]> MATRICES = new HashMap<>();
	static {
		MATRICES.put("sepia", new double[] { .131, .534, .272, .168, .686, .349, .189, .769, .393 });
		MATRICES.put("grey", new double[] { .114, .587, .299, .114, .587, .299, .114, .587, .299 });
		MATRICES.put("cold", new double[] { 1.15, 0, 0, 0, 1, 0, 0, 0, .85 });
		MATRICES.put("warm", new double[] { .85, 0, 0, 0, 1, 0, 0, 0, 1.15 });
	}
	private String name = "sepia";
	private double opacity = 1;

	public JobPartEffect(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getOpacity() {
		return opacity;
	}

	public void setOpacity(double opacity) {
		this.opacity = opacity;
	}

	@Override
	public Mat apply(Mat frame, int frameIndex) {
		// The name is lower-cased, so "Sepia" also matches; an unknown name, or opacity of 0 or
		// less, returns the input frame unchanged.
		double[] m = name == null ? null : MATRICES.get(name.toLowerCase());
		if (m == null || opacity <= 0) {
			return frame;
		}
		Mat k = new Mat(3, 3, CvType.CV_64F);
		// The nine values fill the matrix row by row; Core.transform makes each output channel the
		// dot product of one row with the pixel's channels.
		k.put(0, 0, m);
		Mat out = new Mat();
		Core.transform(frame, out, k);
		// Opacity above 1 is capped at 1; opacity 0.25 gives 0.25 times the effect plus 0.75 times
		// the original, written into out.
		Core.addWeighted(out, Math.min(1, opacity), frame, 1 - Math.min(1, opacity), 0, out);
		k.release();
		return out;
	}
}
