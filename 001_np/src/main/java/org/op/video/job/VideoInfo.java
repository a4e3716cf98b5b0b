package org.op.video.job;

import org.op.video.processor.ffmpeg.meta.AudioStreamInfo;

public class VideoInfo {

	public AudioStreamInfo getAudio() {
		return null;
	}
}
