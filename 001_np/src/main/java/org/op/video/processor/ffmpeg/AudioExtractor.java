package org.op.video.processor.ffmpeg;


public class AudioExtractor {

	public void abort() {
	}
}
