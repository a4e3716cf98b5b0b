/*
 * Sharpens each frame into a new Mat, so the input frame is left unchanged.
 */
package org.op.video.job.jobparts;

import org.op.video.job.Job;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/** Sharpen fix: unsharp mask, frame + strength * (frame - blurred). */
public class JobPartSharpen extends JobPart {
	private double strength = 1.25;

	public JobPartSharpen(Job job, boolean isEditingPart) {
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
		// A zero kernel size lets OpenCV derive the kernel from sigma 2.
		Imgproc.GaussianBlur(frame, out, new Size(0, 0), 2);
		// Weights 1+s and -s give frame + s*(frame - blur) in the blurred Mat; s = 1.25 gives
		// 2.25*frame - 1.25*blur.
		Core.addWeighted(frame, 1 + strength, out, -strength, 0, out);
		return out;
	}
}
