package org.op.video.player;

/**
 * What the player does at the end of the video: this plain variant stops there, and play at the
 * end starts again at the first frame.
 */
public class EndOfVideoHandling {

    public void handleEndOfVideoClickPlay(VideoPlayerC p) {
        p.setShowFrameIndex(p.getUi(), 0, false);
        p.setPlaying(p.getUi(), true, true);
    }

    public void handleEndOfVideoWhilePlaying(VideoPlayerC p) {
        p.setPlaying(p.getUi(), false, true);
    }

    /**
     * True once the last frame was shown.
     */
    public boolean isReachedEndOfVideo(VideoPlayerC p) {
        return p.getShowFrameIndex() >= p.getJobFramesCount();
    }
}
