package org.op.video.job.jobparts;

import org.op.video.job.Job;

/** Speed: no pixel change; says how often each input frame is output. */
public class JobPartSpeed extends JobPart {
	private double speed = 1;

	public JobPartSpeed(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double s) {
		speed = s;
	}

	/** How many times the frame is output: speed 2 gives 1,0,1,0..., speed 0.5 gives 2 (0 drops the frame). */
	public int getOutputMultiplyCount(int frameIndex) {
		if (!isEnabled() || speed <= 0) {
			return 1;
		}
		return (int) (Math.ceil((frameIndex + 1) / speed - 1e-9) - Math.ceil(frameIndex / speed - 1e-9));
	}
}
