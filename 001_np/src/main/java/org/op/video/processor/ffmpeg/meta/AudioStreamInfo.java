package org.op.video.processor.ffmpeg.meta;

/** The input's audio stream as ffprobe reports it. */
public class AudioStreamInfo {

	private final String codec;
	private final boolean decodable;

	public AudioStreamInfo(String codec, boolean decodable) {
		this.codec = codec;
		this.decodable = decodable;
	}

	/** True when `ffmpeg -decoders` lists a decoder for the stream's codec. */
	public boolean isDecodable() {
		return decodable;
	}

	/** The codec name (e.g. "aac"), also used as the format of the original stream. */
	public String getDecoderFormat() {
		return codec;
	}

	/** The decoder name, null when ffmpeg has no decoder for the stream. */
	public Object getDecoder() {
		return decodable ? codec : null;
	}
}
