package org.op.video.job.jobparts;


public class JobParts {

	public JobPartNoise getNoise() {
		return null;
	}

	public JobPartSharpen getSharpen() {
		return null;
	}

	public JobPartFlicker getFlicker() {
		return null;
	}

	public JobPartSpeed getSpeed() {
		return null;
	}

	public JobPartShake getShake() {
		return null;
	}

	public JobPartText getText() {
		return null;
	}

	public JobPartTiltShift getTiltShift() {
		return null;
	}

	public JobPartWatermark getWatermark() {
		return null;
	}

	public JobPartRotate getRotateCrop() {
		return null;
	}

	public boolean needsAnalysis() {
		return false;
	}
}
