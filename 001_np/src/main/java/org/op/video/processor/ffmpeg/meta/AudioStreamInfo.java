package org.op.video.processor.ffmpeg.meta;


public class AudioStreamInfo {

	public boolean isDecodable() {
		return false;
	}

	public String getDecoderFormat() {
		return null;
	}

	public Object getDecoder() {
		return null;
	}
}
