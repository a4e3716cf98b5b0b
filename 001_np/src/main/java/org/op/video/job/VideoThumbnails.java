package org.op.video.job;

import java.util.HashMap;
import java.util.Map;

import org.op.video.processor.ffmpeg.QpVideoFramesReaderBase;
import org.opencv.core.Mat;

/** Small frames of a job by time, read on demand and kept. */
public class VideoThumbnails {

	private static final int WIDTH = 160;
	private final Job job;
	private final Map<Long, Mat> tns = new HashMap<>();

	public VideoThumbnails(Job job) {
		this.job = job;
	}

	/** The frame at ms (milliseconds), null when it cannot be read. */
	public synchronized Mat getTn(long ms) {
		Mat mat = tns.get(ms);
		if (mat == null) {
			int frame = (int) Math.min(job.getFramesCount() - 1, Math.round(ms * job.getFps() / 1000));
			mat = QpVideoFramesReaderBase.readFrame(job, Math.max(0, frame), WIDTH,
					(int) Math.round(WIDTH / job.getOriginalAspectRatio()));
			if (mat != null) {
				tns.put(ms, mat);
			}
		}
		return mat;
	}
}
