package org.op.video.job.jobparts;

import java.util.List;

import org.op.video.job.Job;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

/** Flicker fix: pulls a frame's brightness to the mean of the previous window frames when it differs by less than threshold. */
public class JobPartFlicker extends JobPart {
	private int threshold = 30;
	private int window = 2;

	public JobPartFlicker(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void setThreshold(int t) {
		threshold = t;
	}

	public void setWindow(int w) {
		window = w;
	}

	public int getThreshold() {
		return threshold;
	}

	public int getWindow() {
		return window;
	}

	/** history holds the brightness (0..255) of the previous output frames; this frame's is appended. */
	public Mat apply(Mat frame, List<Double> history) {
		Scalar s = Core.mean(frame);
		double brightness = (s.val[0] + s.val[1] + s.val[2]) / 3;
		int n = Math.min(Math.max(1, window), history.size());
		double target = 0;
		for (int i = history.size() - n; i < history.size(); i++) {
			target += history.get(i) / n;
		}
		if (n == 0 || Math.abs(target - brightness) >= threshold) {
			history.add(brightness);
			return frame;
		}
		history.add(target);
		Mat out = new Mat();
		frame.convertTo(out, -1, 1, target - brightness);
		return out;
	}
}
