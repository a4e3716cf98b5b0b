/*
 * Tests the rules of single job parts on the 1920x1080 dummy job. It covers the crop rectangle for
 * a rotation, size notifications from the rotate part, the shake correction and its recommended
 * size, the output counts of the speed part, and watermark placement and blending. Test frames are
 * small mats, so nonZero can check pixel positions exactly.
 */
package org.op.video.job.jobparts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.op.video.processor.Preview;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class JobPartRulesTest {

	@BeforeClass
	public static void load() {
		// Loads OpenCV's native library once, before any Mat in these tests is built.
		nu.pattern.OpenCV.loadLocally();
	}

	@Test
	public void rotationCropIsLargestInsideRectangle() {
		assertEquals(new Rectangle(0, 0, 1920, 1080), JobPartRotate.getCropRect(1920, 1080, 0));
		// At 90 degrees the largest inner rectangle is a 1080x1080 square centred across the
		// width: x = (1920 - 1080) / 2 = 420.
		assertEquals(new Rectangle(420, 0, 1080, 1080), JobPartRotate.getCropRect(1920, 1080, 90));
		for (double angle : new double[] { 3, 10, -25, 45, 120 }) {
			Rectangle r = JobPartRotate.getCropRect(1920, 1080, angle);
			double a = Math.toRadians(angle), maxX = 0, maxY = 0;
			// the corners turned back into the unrotated frame lie inside it, and one touches its border
			for (int sx = -1; sx <= 1; sx += 2) {
				for (int sy = -1; sy <= 1; sy += 2) {
					double x = sx * r.width / 2.0, y = sy * r.height / 2.0;
					maxX = Math.max(maxX, Math.abs(x * Math.cos(a) - y * Math.sin(a)));
					maxY = Math.max(maxY, Math.abs(x * Math.sin(a) + y * Math.cos(a)));
				}
			}
			// The half sizes 960 and 540, plus 0.5, allow for rounding the rectangle to whole
			// pixels. The second check, within about 3 px of the border, makes sure the rectangle
			// is not smaller than it has to be.
			assertTrue(maxX <= 960.5 && maxY <= 540.5);
			assertTrue(maxX > 957 || maxY > 537);
			// The crop is centred across the width.
			assertEquals((1920 - r.width) / 2, r.x);
		}
		Job job = JobFactory.getJobDummy();
		job.getJobParts().getRotateCrop().setAngle(10);
		assertEquals(JobPartRotate.getCropRect(1920, 1080, 10), job.getJobParts().getRotateCrop().getRotCropRectCoordinates());
	}

	@Test
	public void rotateAngleTellsSizeListeners() {
		Job job = JobFactory.getJobDummy();
		JobPartRotate r = job.getJobParts().getRotateCrop();
		int[] calls = { 0 };
		r.obsSizeChanged.add(() -> calls[0]++);
		// While the part is off, angle changes notify no size listener; once it is enabled, one
		// change gives exactly one call.
		r.setAngle(5);
		assertEquals(0, calls[0]);
		r.setEnabled(true);
		r.setAngle(10);
		assertEquals(1, calls[0]);
		assertEquals(new Size(JobPartRotate.getCropRect(1920, 1080, 10).width, JobPartRotate.getCropRect(1920, 1080, 10).height), r.getAdjustedSize());
	}

	/** The camera moves 2% of the width right and back on every other frame. */
	private static Job shakenJob() {
		Job job = JobFactory.getJobDummy();
		double[] x = new double[50], y = new double[50];
		// Index 0 stays 0, so motion starts at frame 1; y stays all zero, which leaves out any
		// vertical motion.
		for (int i = 1; i < x.length; i++) {
			x[i] = i % 2 == 1 ? 0.02 : -0.02;
		}
		job.getAnalysisData().setShakeMotion(x, y);
		job.getJobParts().getShake().updateCorrections();
		return job;
	}

	@Test
	public void recommendedSizeLeavesRoomForLargestCorrection() {
		Job job = JobFactory.getJobDummy();
		JobPartShake shake = job.getJobParts().getShake();
		// Without shake data the recommended size is the original size.
		assertEquals(job.getOriginalSize(), shake.getRecommendedSize());
		job = shakenJob();
		shake = job.getJobParts().getShake();
		shake.setSensitivity(0.2);
		Size full = shake.getRecommendedSize();
		assertEquals(1080, full.height, 0);
		// The height stays 1080 because y has no motion. The range 1870 to 1890 leaves a margin of
		// 15 to 25 px on each side of the 1920 width for the largest sideways correction.
		assertTrue(full.width >= 1870 && full.width <= 1890);
		shake.setSensitivity(0.1); // half the correction
		// Halving the sensitivity must shrink that margin, so the width grows by more than 10 px.
		assertTrue(shake.getRecommendedSize().width > full.width + 10);
	}

	@Test
	public void shakeShiftsFramesBack() {
		Job job = shakenJob();
		JobPartShake shake = job.getJobParts().getShake();
		shake.setAdaptiveCrop(false);
		shake.setEnabled(true);
		// The analysis data is already set, so enabling shake must not ask for a new analysis.
		assertTrue(job.getJobParts().needsAnalysis() == false);
		Mat frame = new Mat(36, 100, CvType.CV_8UC3, Scalar.all(0));
		// Places a white 20x10 block at x 40 to 59 in a black 100x36 frame; the x of its bounding
		// box shows the sideways shift, where 1% of 100 px is 1 px.
		frame.submat(new Rect(40, 10, 20, 10)).setTo(Scalar.all(255));
		Mat out = new Preview().apply(job, frame, 1);
		// frame 1 lies 2% right of frame 0; its correction moves it 1% (1 px) left, onto the smoothed path
		assertEquals(39, Imgproc.boundingRect(nonZero(out)).x);
		shake.setEnabled(false);
		// With shake off, the block stays at x 40.
		assertEquals(40, Imgproc.boundingRect(nonZero(new Preview().apply(job, frame, 1))).x);
	}

	/**
	 * Returns the points brighter than 100 in grey, which are the white test shapes; a black frame
	 * gives no points.
	 */
	private static MatOfPoint nonZero(Mat bgr) {
		Mat g = new Mat();
		Imgproc.cvtColor(bgr, g, Imgproc.COLOR_BGR2GRAY);
		Imgproc.threshold(g, g, 100, 255, Imgproc.THRESH_BINARY);
		MatOfPoint p = new MatOfPoint();
		Core.findNonZero(g, p);
		return p;
	}

	@Test
	public void speedOutputCounts() {
		JobPartSpeed s = JobFactory.getJobDummy().getJobParts().getSpeed();
		s.setSpeed(2);
		// The speed applies only while the part is enabled; when it is off, each frame is output
		// once.
		assertArrayEquals(new int[] { 1, 1, 1 }, counts(s, 3));
		s.setEnabled(true);
		// Speed 2 keeps every other frame, 0.5 outputs each frame twice, and 1.5 drops every third
		// frame, so 6 input frames give 4 outputs (6 / 1.5).
		assertArrayEquals(new int[] { 1, 0, 1, 0, 1, 0 }, counts(s, 6));
		s.setSpeed(0.5);
		assertArrayEquals(new int[] { 2, 2, 2 }, counts(s, 3));
		s.setSpeed(1.5);
		assertArrayEquals(new int[] { 1, 1, 0, 1, 1, 0 }, counts(s, 6));
	}

	private static int[] counts(JobPartSpeed s, int n) {
		int[] c = new int[n];
		for (int i = 0; i < n; i++) {
			c[i] = s.getOutputMultiplyCount(i);
		}
		return c;
	}

	@Test
	public void watermarkPlacedByNineAlignments() {
		JobPartWatermark w = JobFactory.getJobDummy().getJobParts().getWatermark();
		w.setSize(0.2);
		Mat img = new Mat(10, 10, CvType.CV_8UC3, Scalar.all(255));
		Mat frame = new Mat(60, 100, CvType.CV_8UC3, Scalar.all(0));
		// vAlign values 3, 1 and 4 go with rows y 0, 20 and 40, and hAlign 0, 1 and 2 with x 0, 40
		// and 80. Size 0.2 makes the watermark 20 px, a fifth of the 100 px width, square like the
		// 10x10 image.
		int[] vs = { 3, 1, 4 }, hs = { 0, 1, 2 }, ys = { 0, 20, 40 }, xs = { 0, 40, 80 };
		for (int v = 0; v < 3; v++) {
			for (int h = 0; h < 3; h++) {
				w.setvAlign(vs[v]);
				w.sethAlign(hs[h]);
				assertEquals(new Rect(xs[h], ys[v], 20, 20), Imgproc.boundingRect(nonZero(w.paint(frame, img))));
			}
		}
		w.setAlpha(0.5);
		// At alpha 0.5, white over black gives about 128 at row 50, column 90, inside the
		// bottom-right placement left over from the loop.
		assertEquals(128, w.paint(frame, img).get(50, 90)[0], 1);
		// paint must not draw into the frame it is given, so the original frame stays all black.
		assertEquals(0, Core.countNonZero(frame.reshape(1)));
	}
}
