package org.op.video.job.jobparts;

import org.op.video.job.Job;

public class JobPartFlicker extends JobPart {

	public JobPartFlicker(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void setThreshold(int t) {
	}

	public void setWindow(int w) {
	}

	public int getThreshold() {
		return 0;
	}

	public int getWindow() {
		return 0;
	}
}
