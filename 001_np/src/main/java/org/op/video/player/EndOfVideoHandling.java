package org.op.video.player;

/**
 * What the player does at the end of the video: this plain variant stops there, and play at the
 * end starts again at the first frame.
 */
public class EndOfVideoHandling {

    public void handleEndOfVideoClickPlay(VideoPlayerC player) {
        player.setShowFrameIndex(player.getUi(), 0, false);
        player.setPlaying(player.getUi(), true, true);
    }

    public void handleEndOfVideoWhilePlaying(VideoPlayerC player) {
        player.setPlaying(player.getUi(), false, true);
    }

    /**
     * True once the last frame was shown.
     */
    public boolean isReachedEndOfVideo(VideoPlayerC player) {
        return player.getShowFrameIndex() >= player.getJobFramesCount();
    }
}
