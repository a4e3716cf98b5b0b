package org.op.video.player;

import java.io.File;

import javafx.application.Platform;

import org.op.tools.observers.Delegs;

final class VideoPlayerAudio$1 implements Runnable {

final VideoPlayerAudio audioPlayer;

VideoPlayerAudio$1(final VideoPlayerAudio vpa) {
	audioPlayer = vpa;
}

/**
 * Without an extracted audio file, init is registered to run again once the file exists and
 * extraction is started; otherwise the clip is opened on the FX thread.
 */
@Override
public final void run() {
	File audioFile = null;
	
	audioFile = audioPlayer.job.getAudioFile();
	
	if (audioFile == null) {
		audioPlayer.job.observersGotAudioFile.add(new Delegs.VoidObserver() {

			@Override
			public final void invoke() {
				audioPlayer.init();

			}
		});
		// Kept so dispose can abort the extraction.
		audioPlayer.extractor = audioPlayer.job.startExtractAudioFile();
		return;
	}

	Platform.runLater(new VideoPlayerAudio$1$2(this, audioFile));
}
}
