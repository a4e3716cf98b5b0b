package org.op.video.filter;

import org.op.video.job.Job;

public class TextOverlay {

	public TextOverlay(Job job) {
	}

	public OverlayText getText() {
		return null;
	}

	public void setStartFrame(int f) {
	}

	public void setEndFrame(int f) {
	}

	public int getStartFrame() {
		return 0;
	}
}
