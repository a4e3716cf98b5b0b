package org.op.video.job;

import org.opencv.core.Mat;

public class VideoThumbnails {

	public Mat getTn(long ms) {
		return null;
	}
}
