/*
 * Copies the audio stream without re-encoding and picks the file extension from the decoder name
 * reported for the input's audio.
 */
package org.op.video.converting;

import java.util.List;

import org.op.video.job.Job;

/** Exports the audio stream unchanged, in a container that fits its codec. */
public class VideoAudioExtractorOriginal extends VideoAudioExtractor {

	public VideoAudioExtractorOriginal(Job job) {
		super(job);
	}

	@Override
	public String getExtension() {
		String codec = job.getVideoInfo().getAudio().getDecoderFormat();
		switch (codec) {
		case "aac":
		case "alac":
			return "m4a";
		case "mp3":
		case "flac":
		case "ac3":
		case "eac3":
		case "opus":
			return codec;
		case "vorbis":
			return "ogg";
		default:
			// Any PCM variant goes into WAV, and any other unlisted codec into Matroska audio.
			return codec.startsWith("pcm_") ? "wav" : "mka";
		}
	}

	@Override
	protected List<String> getCodecArgs() {
		return List.of("-acodec", "copy");
	}
}
