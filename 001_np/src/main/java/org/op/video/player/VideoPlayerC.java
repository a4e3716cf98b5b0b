package org.op.video.player;

import org.op.video.job.Job;

public class VideoPlayerC {

	public void applyFilters() {
	}

	public void setUi(VideoPlayerUi ui) {
	}

	public VideoPlayerUi getUi() {
		return null;
	}

	public void setPlaying(VideoPlayerUi ui, boolean playing, boolean b1, boolean b2) {
	}

	public void setPlaying(VideoPlayerUi ui, boolean playing, boolean b1) {
	}

	public boolean isPlaying() {
		return false;
	}

	public void setFirstFrameShown(VideoPlayerUi ui, boolean shown) {
	}

	public void setShowFrameIndex(VideoPlayerUi ui, int frameIndex, boolean b) {
	}

	public int getShowFrameIndex() {
		return 0;
	}

	public void showNextFrame(VideoPlayerUi ui, boolean updateSlider) {
	}

	public void showPrevFrame(VideoPlayerUi ui) {
	}

	public double getFps(boolean skipDropFrames) {
		return 0;
	}

	public int getJobFramesCount() {
		return 0;
	}

	public void startBuffering() {
	}

	public void setPreviewFilters(boolean p) {
	}

	public void stop() {
	}

	public Job getJob() {
		return null;
	}

	public VideoFramesBuffer getVfb() {
		return null;
	}

	public int getUserRequestedStartPlayFrameIndex() {
		return 0;
	}
}
