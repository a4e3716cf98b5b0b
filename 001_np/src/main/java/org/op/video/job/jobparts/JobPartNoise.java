/*
 * Removes noise from each frame into a new Mat, so the input frame is left unchanged.
 */
package org.op.video.job.jobparts;

import org.op.video.job.Job;
import org.opencv.core.Mat;
import org.opencv.photo.Photo;

/** Noise fix: non-local-means denoise with h = strength. */
public class JobPartNoise extends JobPart {
	private double strength = 3;

	public JobPartNoise(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void setStrength(double s) {
		strength = s;
	}

	public double getStrength() {
		return strength;
	}

	@Override
	public Mat apply(Mat frame, int frameIndex) {
		Mat out = new Mat();
		// Luminance and colour strengths share one value; 7 and 21 are the template and search
		// window sizes.
		Photo.fastNlMeansDenoisingColored(frame, out, (float) strength, (float) strength, 7, 21);
		return out;
	}
}
