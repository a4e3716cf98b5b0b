/*
 * Declares what a video player's view must offer: it hands out the current frame and the job,
 * shows image sets, and is told of loading, playing, sound, realtime and resize changes.
 */
package org.op.video.player;

import org.op.video.job.Job;
import org.op.video.processor.Image2Process;

public interface VideoPlayerUi {

    Image2Process getCurrentImage();

    Job getJob();

    void handlePlayerResized();

    void setIsLoading(boolean isLoading);

    void setIsPlaying(boolean isPlaying, boolean runInThread);

    void showImage(PlayerShowingImageSet imageSet);

    void updateSlider();

    int getNrFrameToFetchBeforeCurrent();

    int getPrefVideoWidth();

    void handlePlayingInRealtime(boolean inRealtime);

    void hideLoadingImage();

    boolean isAudioPlay();

    void setIsPlayingSound(boolean playing);
}
