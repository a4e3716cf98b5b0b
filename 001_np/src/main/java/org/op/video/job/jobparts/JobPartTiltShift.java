package org.op.video.job.jobparts;

import org.op.video.job.Job;

public class JobPartTiltShift extends JobPart {

	public JobPartTiltShift(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void setStrength(int s) {
	}

	public int getStrength() {
		return 0;
	}

	public void setHiQuality(boolean b) {
	}

	public boolean isHiQuality() {
		return false;
	}

	public void setZoom(boolean b) {
	}

	public boolean isZoom() {
		return false;
	}
}
