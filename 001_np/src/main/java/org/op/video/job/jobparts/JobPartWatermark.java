package org.op.video.job.jobparts;

import org.op.video.job.Job;

public class JobPartWatermark extends JobPart {

	public JobPartWatermark(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public void setAlpha(double a) {
	}

	public double getAlpha() {
		return 0;
	}

	public void setSize(double s) {
	}

	public double getSize() {
		return 0;
	}

	public void setWatermarkId(int id) {
	}

	public int getWatermarkId() {
		return 0;
	}

	public void setvAlign(int v) {
	}

	public int getvAlign() {
		return 0;
	}

	public void sethAlign(int h) {
	}

	public int gethAlign() {
		return 0;
	}
}
