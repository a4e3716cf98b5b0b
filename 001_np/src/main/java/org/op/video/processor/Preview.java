package org.op.video.processor;

import java.util.ArrayList;
import java.util.List;

import org.op.opencv.CvTools;
import org.op.video.job.CutSection;
import org.op.video.job.Job;
import org.op.video.job.jobparts.JobPart;
import org.op.video.job.jobparts.JobPartFlicker;
import org.op.video.job.jobparts.JobParts;
import org.opencv.core.Mat;

/**
 * Applies a job's enabled fixes to frames, in filter order. One instance per run of frames: it keeps
 * the brightness history the flicker fix needs.
 */
public class Preview {
	private final List<Double> brightness = new ArrayList<>();
	private int lastFrameIndex = -2;

	/** A filtered copy of the image's frame, resized to fit width x height. */
	public Mat getPreview(Job job, Image2Process image, int width, int height) {
		Mat src = image.getMat();
		Mat m = CvTools.resize(src, CvTools.fitIn(src.width(), src.height(), width, height));
		Mat r = apply(job, m, image.getFrameIndex());
		if (r != m) {
			m.release();
		}
		return r;
	}

	/**
	 * The frame with the fixes of the job (or of the cut section covering frameIndex) applied.
	 * Returns the given frame itself when no fix changes it, else a new Mat (the frame is kept).
	 */
	public Mat apply(Job job, Mat frame, int frameIndex) {
		JobParts parts = getJobParts(job, frameIndex);
		if (frameIndex != lastFrameIndex + 1) {
			brightness.clear();
		}
		lastFrameIndex = frameIndex;
		Mat m = frame;
		for (JobPart part : parts.getAll()) {
			if (!part.isEnabled()) {
				continue;
			}
			Mat r = part instanceof JobPartFlicker ? ((JobPartFlicker) part).apply(m, brightness) : part.apply(m, frameIndex);
			if (r != m && m != frame) {
				m.release();
			}
			m = r;
		}
		return m;
	}

	/** The merged parts of a switched-on cut section with its own parts that covers the frame, else the job's parts. */
	public static JobParts getJobParts(Job job, int frameIndex) {
		for (CutSection cs : job.getCutSections()) {
			if (cs.isEnabled() && cs.isMergeOwnJobPartsWithJob() && frameIndex >= cs.getStartFrame() && frameIndex <= cs.getEndFrame()) {
				return cs.getMergedJobParts();
			}
		}
		return job.getJobParts();
	}
}
