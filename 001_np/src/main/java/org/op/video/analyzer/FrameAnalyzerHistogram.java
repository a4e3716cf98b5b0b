package org.op.video.analyzer;

import java.util.Arrays;

import org.op.video.job.AnalysisData;
import org.op.video.job.Job;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/** Brightness histogram (256 bins) and auto levels that clip the given fraction of it at each end. */
public class FrameAnalyzerHistogram {
	private final double clip;

	public FrameAnalyzerHistogram(double clip, Object o) {
		this.clip = clip;
	}

	/** Stores the histogram of the job's photo in its analysis data. */
	public void calcHistogramImage(Job job) {
		Mat img = Imgcodecs.imread(job.getInputFile().getReadFileName());
		if (!img.empty()) {
			job.getAnalysisData().setHistogramHist(histogram(img));
		}
		img.release();
	}

	public static long[] histogram(Mat bgr) {
		Mat grey = new Mat(), hist = new Mat();
		Imgproc.cvtColor(bgr, grey, Imgproc.COLOR_BGR2GRAY);
		Imgproc.calcHist(Arrays.asList(grey), new MatOfInt(0), new Mat(), hist, new MatOfInt(256), new MatOfFloat(0, 256));
		long[] h = new long[256];
		for (int i = 0; i < 256; i++) {
			h[i] = Math.round(hist.get(i, 0)[0]);
		}
		grey.release();
		hist.release();
		return h;
	}

	/** Stretches the levels between the clipped ends to 0..255; stores the frame's histogram in data. */
	public Mat autoLevels(Mat bgr, AnalysisData data) {
		long[] h = histogram(bgr);
		data.setHistogramHist(h);
		long limit = (long) (clip * bgr.total()), sum = 0;
		int low = 0, high = 255;
		while (low < 255 && (sum += h[low]) <= limit) {
			low++;
		}
		sum = 0;
		while (high > 0 && (sum += h[high]) <= limit) {
			high--;
		}
		if (high <= low) {
			return bgr;
		}
		Mat out = new Mat();
		double scale = 255.0 / (high - low);
		bgr.convertTo(out, -1, scale, -low * scale);
		return out;
	}
}
