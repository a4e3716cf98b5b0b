package org.op.video.processor.ffmpeg;

import org.op.video.job.Job;

public class QpVideoFramesReaderBase {

	public static long getMsTimeStamp(int frameIndex, Job job) {
		return 0;
	}
}
