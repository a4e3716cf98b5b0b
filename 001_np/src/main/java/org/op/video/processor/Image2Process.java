package org.op.video.processor;

import java.util.HashMap;

import org.op.tools.threading.pipeline.QueueElement;
import org.op.video.job.Job;
import org.opencv.core.Mat;

/**
 * One frame travelling through the frames pipeline: its queue position, its frame index in the
 * video, the current mat and named extras (e.g. "originalframe").
 */
public class Image2Process implements QueueElement {

	private final int queueIndex, frameIndex;
	private final Job job;
	private Mat mat;
	private int outputMultiplyCount = 1;
	private final HashMap<String, Object> meta = new HashMap<String, Object>();

	public Image2Process(int queueIndex, int frameIndex, Mat mat, Job job) {
		this.queueIndex = queueIndex;
		this.frameIndex = frameIndex;
		this.mat = mat;
		this.job = job;
	}

	@Override
	public int getQueueIndex() {
		return queueIndex;
	}

	public Job getJob() {
		return job;
	}

	public Mat getMat() {
		return mat;
	}

	public void setMat(Mat mat) {
		this.mat = mat;
	}

	public Object getMeta(String key) {
		return meta.get(key);
	}

	public void setMeta(String key, Object value) {
		meta.put(key, value);
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	/**
	 * How often the frame is output (speed fix): 0 drops it.
	 */
	public int getOutputMultiplyCount() {
		return outputMultiplyCount;
	}

	public void setOutputMultiplyCount(int count) {
		outputMultiplyCount = count;
	}
}
