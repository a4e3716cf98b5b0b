package np.app.fixflick.control;

import java.util.ArrayList;
import java.util.List;

import np.app.fixflick.model.JobModel;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxTools;
import org.op.video.analyzer.FrameAnalyzerHistogram;
import org.op.video.job.Job;
import org.op.video.processor.ffmpeg.QpVideoFramesReaderBase;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Analyses a video once: the frame-to-frame shift for the shake fix (phase correlation on small grey
 * frames) and the brightness histogram of all frames.
 */
public class VideoAnalysisRunner {
	private static final int WIDTH = 160;
	private final JobModel jobModel;

	public VideoAnalysisRunner(JobModel job) {
		this.jobModel = job;
	}

	/** Analyses in a worker thread, then runs onFinished on the FX thread. */
	public void analyzeVideo(Runnable onFinished) {
		FxTools.runInWorker(() -> {
			try {
				analyze();
			} catch (Exception ex) {
				JavaApplication.log(ex);
			}
		}, onFinished);
	}

	/** Stores the histogram, the measured motion (fractions of the frame size) and the shake corrections in the job's analysis data. */
	private void analyze() {
		Job job = jobModel.getJob();
		Size originalSize = job.getOriginalSize();
		int h = Math.max(2, (int) Math.round(WIDTH * originalSize.height / originalSize.width / 2) * 2);
		List<double[]> motion = new ArrayList<>();
		long[] hist = new long[256];
		Mat window = new Mat();
		Imgproc.createHanningWindow(window, new Size(WIDTH, h), CvType.CV_32F);
		QpVideoFramesReaderBase reader = new QpVideoFramesReaderBase(job, 0, WIDTH, h);
		Mat prev = null;
		try {
			for (Mat f; (f = reader.read()) != null;) {
				long[] frameHist = FrameAnalyzerHistogram.histogram(f);
				for (int i = 0; i < 256; i++) {
					hist[i] += frameHist[i];
				}
				Mat gray = new Mat();
				Imgproc.cvtColor(f, gray, Imgproc.COLOR_BGR2GRAY);
				gray.convertTo(gray, CvType.CV_32F);
				f.release();
				Point p = prev == null ? new Point() : Imgproc.phaseCorrelate(prev, gray, window);
				motion.add(new double[] { p.x / WIDTH, p.y / h });
				if (prev != null) {
					prev.release();
				}
				prev = gray;
			}
		} finally {
			reader.close();
			if (prev != null) {
				prev.release();
			}
			window.release();
		}
		double[] x = new double[motion.size()], y = new double[motion.size()];
		for (int i = 0; i < x.length; i++) {
			x[i] = motion.get(i)[0];
			y[i] = motion.get(i)[1];
		}
		job.getAnalysisData().setHistogramHist(hist);
		job.getAnalysisData().setShakeMotion(x, y);
		job.getJobParts().getShake().updateCorrections();
	}
}
