package org.op.video.job.jobparts;

import java.util.Arrays;
import java.util.List;

import org.op.video.job.Job;

/** All fixes of a job (or of a cut section), kept in filter order. */
public class JobParts {
	private final JobPart[] parts;

	public JobParts(Job job) {
		this(new JobPart[] { new JobPartLens(job, false), new JobPartRotate(job, false), new JobPartShake(job, false),
				new JobPartFlicker(job, false), new JobPartNoise(job, false), new JobPartColors(job, false),
				new JobPartSharpen(job, false), new JobPartEffect(job, false), new JobPartTiltShift(job, false),
				new JobPartText(job, false), new JobPartWatermark(job, false), new JobPartSpeed(job, false) });
	}

	private JobParts(JobPart[] parts) {
		this.parts = parts;
	}

	/** The parts in filter order: lens, rotate, shake, flicker, noise, colours, sharpen, effect, tilt-shift, text, watermark, speed. */
	public List<JobPart> getAll() {
		return Arrays.asList(parts);
	}

	/** Each part is own's when enabled there, else this one's. */
	public JobParts getMerged(JobParts own) {
		JobPart[] merged = new JobPart[parts.length];
		for (int i = 0; i < parts.length; i++) {
			merged[i] = own.parts[i].isEnabled() ? own.parts[i] : parts[i];
		}
		return new JobParts(merged);
	}

	public JobPartLens getLens() {
		return (JobPartLens) parts[0];
	}

	public JobPartRotate getRotateCrop() {
		return (JobPartRotate) parts[1];
	}

	public JobPartShake getShake() {
		return (JobPartShake) parts[2];
	}

	public JobPartFlicker getFlicker() {
		return (JobPartFlicker) parts[3];
	}

	public JobPartNoise getNoise() {
		return (JobPartNoise) parts[4];
	}

	public JobPartColors getColors() {
		return (JobPartColors) parts[5];
	}

	public JobPartSharpen getSharpen() {
		return (JobPartSharpen) parts[6];
	}

	public JobPartEffect getEffect() {
		return (JobPartEffect) parts[7];
	}

	public JobPartTiltShift getTiltShift() {
		return (JobPartTiltShift) parts[8];
	}

	public JobPartText getText() {
		return (JobPartText) parts[9];
	}

	public JobPartWatermark getWatermark() {
		return (JobPartWatermark) parts[10];
	}

	public JobPartSpeed getSpeed() {
		return (JobPartSpeed) parts[11];
	}

	/** True while the shake fix is on for a video that has not been analysed yet. */
	public boolean needsAnalysis() {
		Job job = getShake().getJob();
		return getShake().isEnabled() && !job.getInputFile().isImage()
				&& job.getAnalysisData().getShakeMotionX() == null;
	}
}
