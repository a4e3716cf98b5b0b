package org.op.video.player;

/**
 * The requested frame is not cached and will not arrive with the current buffering run.
 */
public class FramesCacheException extends Exception {

    public FramesCacheException(int frameIndex, String message) {
        super("frame " + frameIndex + ": " + message);
    }
}
