package org.op.video.job.jobparts;

import org.op.video.job.Job;
import org.opencv.core.Size;

public class JobPartShake extends JobPart {

	public JobPartShake(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public Size getRecommendedSize() {
		return null;
	}

	public void setAdaptiveCrop(boolean b) {
	}

	public boolean isAdaptiveCrop() {
		return false;
	}

	public void setSensitivity(double s) {
	}

	public double getSensitivity() {
		return 0;
	}

	public void setSmoothNrFrames(double n) {
	}
}
