package org.op.video.converting;

import org.op.video.job.Job;

public class VideoAudioExtractorOriginal {

	public VideoAudioExtractorOriginal(Job job) {
	}
}
