package org.op.video.converting;

import org.op.video.job.Job;

public class VideoAudioExtractorMp3 {

	public VideoAudioExtractorMp3(Job job) {
	}
}
