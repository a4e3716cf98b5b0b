package org.op.video.job;


public class AnalysisData {

	public long[] getHistogramHist() {
		return null;
	}
}
