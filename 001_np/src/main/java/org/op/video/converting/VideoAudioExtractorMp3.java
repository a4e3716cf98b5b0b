/*
 * Re-encodes the audio to MP3 with the LAME encoder at variable-bitrate quality 2.
 */
package org.op.video.converting;

import java.util.List;

import org.op.video.job.Job;

/** Exports the audio as MP3. */
public class VideoAudioExtractorMp3 extends VideoAudioExtractor {

	public VideoAudioExtractorMp3(Job job) {
		super(job);
	}

	@Override
	public String getExtension() {
		return "mp3";
	}

	@Override
	protected List<String> getCodecArgs() {
		return List.of("-codec:a", "libmp3lame", "-q:a", "2");
	}
}
