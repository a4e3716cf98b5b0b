package org.op.video.job.jobparts;

import org.op.video.job.Job;

public class JobPartSharpen extends JobPart {

	public JobPartSharpen(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void setStrength(double s) {
	}

	public double getStrength() {
		return 0;
	}
}
