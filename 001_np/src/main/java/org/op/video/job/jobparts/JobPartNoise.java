package org.op.video.job.jobparts;

import org.op.video.job.Job;

public class JobPartNoise extends JobPart {

	public JobPartNoise(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void setStrength(double s) {
	}

	public double getStrength() {
		return 0;
	}
}
