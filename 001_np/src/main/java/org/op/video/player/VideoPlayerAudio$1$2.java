package org.op.video.player;

import java.io.File;

public class VideoPlayerAudio$1$2 implements java.lang.Runnable {

	public VideoPlayerAudio$1$2(VideoPlayerAudio$1 outer, File audioFile) {
	}

	public void run() {
	}
}
