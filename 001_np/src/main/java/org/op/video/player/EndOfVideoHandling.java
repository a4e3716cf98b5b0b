package org.op.video.player;


public abstract class EndOfVideoHandling {

	public EndOfVideoHandling() {
	}

	public abstract void handleEndOfVideoClickPlay(VideoPlayerC p);

	public abstract void handleEndOfVideoWhilePlaying(VideoPlayerC p);

	public abstract boolean isReachedEndOfVideo(VideoPlayerC p);
}
