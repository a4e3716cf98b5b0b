package org.op.video.player;

import java.io.File;

/**
 * Opens the extracted audio file as clip (run on the FX thread).
 */
final class VideoPlayerAudio$1$2 implements Runnable {

	private final VideoPlayerAudio$1 outer;
	private final File audioFile;

	VideoPlayerAudio$1$2(VideoPlayerAudio$1 outer, File audioFile) {
		this.outer = outer;
		this.audioFile = audioFile;
	}

	@Override
	public void run() {
		VideoPlayerAudio.access$100(outer.audioPlayer, audioFile);
	}
}
