package org.op.video.job.jobparts;

import org.op.video.job.Job;
import org.opencv.core.Mat;

/** One fix of a job. Its pixel operation runs only when the fix is enabled (see Preview). */
public abstract class JobPart {
	private final Job job;
	private boolean enabled = false;

	public JobPart(Job job, boolean isEditingPart) {
		this.job = job;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Job getJob() {
		return job;
	}

	/** Applies the fix to a frame; returns a new Mat, or the frame itself when nothing changes. */
	public Mat apply(Mat frame, int frameIndex) {
		return frame;
	}
}
