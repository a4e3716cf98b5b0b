package org.op.video.job.jobparts;

import org.op.video.job.Job;

public abstract class JobPart {

	public JobPart(Job job, boolean isEditingPart) {
	}

	public boolean isEnabled() {
		return false;
	}

	public Job getJob() {
		return null;
	}
}
