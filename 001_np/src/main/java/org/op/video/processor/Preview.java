package org.op.video.processor;

import org.op.video.job.Job;
import org.opencv.core.Mat;

public class Preview {

	public Preview() {
	}

	public Mat getPreview(Job job, Image2Process image, int width, int height) {
		return null;
	}
}
