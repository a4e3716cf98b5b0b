package org.op.video.processor;

import org.op.tools.threading.pipeline.QueueElement;
import org.op.video.job.Job;
import org.opencv.core.Mat;

public class Image2Process implements QueueElement {

	public Image2Process(int i, int frameIndex, Mat mat, Job job) {
	}

	public Mat getMat() {
		return null;
	}

	public Object getMeta(String key) {
		return null;
	}

	public int getFrameIndex() {
		return 0;
	}

	public int getOutputMultiplyCount() {
		return 0;
	}
}
