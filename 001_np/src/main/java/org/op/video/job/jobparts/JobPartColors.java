/*
 * Passes each frame to FrameAnalyzerHistogram.autoLevels together with the job's analysis data,
 * building a new analyzer for every frame.
 */
package org.op.video.job.jobparts;

import org.op.video.analyzer.FrameAnalyzerHistogram;
import org.op.video.job.Job;
import org.opencv.core.Mat;

/** Colours (exposure) fix: auto levels clipping 0.0003 of the histogram. */
public class JobPartColors extends JobPart {

	public JobPartColors(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	@Override
	public Mat apply(Mat frame, int frameIndex) {
		return new FrameAnalyzerHistogram(0.0003, null).autoLevels(frame, getJob().getAnalysisData());
	}
}
