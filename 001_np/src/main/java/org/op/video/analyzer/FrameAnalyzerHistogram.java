package org.op.video.analyzer;

import org.op.video.job.Job;

public class FrameAnalyzerHistogram {

	public FrameAnalyzerHistogram(double d, Object o) {
	}

	public void calcHistogramImage(Job job) {
	}
}
