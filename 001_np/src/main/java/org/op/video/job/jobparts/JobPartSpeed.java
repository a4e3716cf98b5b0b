package org.op.video.job.jobparts;

import org.op.video.job.Job;

public class JobPartSpeed extends JobPart {

	public JobPartSpeed(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public double getSpeed() {
		return 0;
	}

	public void setSpeed(double s) {
	}
}
