package org.op.video.player;


public class FramesCacheException extends java.lang.Exception {

	public FramesCacheException(int frameIndex, String message) {
	}
}
