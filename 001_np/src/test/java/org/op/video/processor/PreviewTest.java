/*
 * Tests that Preview, given a dummy job, applies each job part to a small synthetic frame. The
 * parts covered are lens, rotate, crop and flip, flicker, noise, colours, sharpen, effect,
 * tilt-shift, text and cut sections. pattern() builds the input frame, and diff() measures how far
 * two frames are apart. onOff() first checks that a disabled part leaves the frame exactly as it
 * was, then returns the frame with the part enabled. Every test builds its own job through
 * JobFactory.getJobDummy and changes the job's parts before calling Preview.
 */
package org.op.video.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.op.opencv.profile.CameraLibrary;
import org.op.video.filter.TextOverlay;
import org.op.video.job.CutSection;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.op.video.job.jobparts.JobPart;
import org.op.video.job.jobparts.JobPartRotate;
import org.op.video.job.jobparts.JobParts;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/** Each fix on a small frame: it changes the frame as it says when on, and not when off. */
public class PreviewTest {

	/**
	 * OpenCV's Java classes call into the native library, so it has to be loaded once before the
	 * first Mat is built.
	 */
	@BeforeClass
	public static void load() {
		nu.pattern.OpenCV.loadLocally();
	}

	/** A 64x36 colour pattern. */
	private static Mat pattern() {
		// Rows come first, so the frame is 36 high and 64 wide, with three 8-bit channels per
		// pixel.
		Mat m = new Mat(36, 64, CvType.CV_8UC3);
		// There is one byte per channel per pixel in row-major order: 64 * 36 * 3 = 6912, which
		// exactly fills the Mat at the put below.
		byte[] b = new byte[64 * 36 * 3];
		for (int y = 0, i = 0; y < 36; y++) {
			for (int x = 0; x < 64; x++) {
				// Channel 0 ramps with x (x=63 gives 252) and channel 1 with y (y=35 gives 245),
				// so neither exceeds 255. Channel 2 is a checkerboard of 8x6 cells; for example
				// x=10, y=0 gives 1 + 0 = 1, which is odd, so 40.
				b[i++] = (byte) (x * 4);
				b[i++] = (byte) (y * 7);
				b[i++] = (byte) ((x / 8 + y / 6) % 2 == 0 ? 220 : 40);
			}
		}
		// Because the array length equals the Mat's total size, one put at (0, 0) fills every
		// pixel.
		m.put(0, 0, b);
		return m;
	}

	/**
	 * The L1 norm sums the absolute differences of all samples, so 0 means identical frames.
	 * Frames of different sizes give MAX_VALUE, which makes any equality check on 0 fail.
	 */
	private static double diff(Mat a, Mat b) {
		return a.size().equals(b.size()) ? Core.norm(a, b, Core.NORM_L1) : Double.MAX_VALUE;
	}

	/** The preview of frame 0 with the part on, checking first that it is unchanged with the part off. */
	private static Mat onOff(Job job, JobPart part, Mat frame) {
		// The disabled pass must match the input with zero tolerance. Each call uses a new
		// Preview, whereas run() keeps one Preview across frames, which the flicker test depends
		// on.
		part.setEnabled(false);
		assertEquals(0, diff(frame, new Preview().apply(job, frame, 0)), 0);
		part.setEnabled(true);
		return new Preview().apply(job, frame, 0);
	}

	@Test
	public void previewFitsAndCopies() {
		Job job = JobFactory.getJobDummy();
		Mat frame = pattern();
		// The 64x36 frame is fitted into 32x32 with its aspect ratio kept: the scale is min(32/64,
		// 32/36) = 0.5, giving 32x18. The input keeps its own size afterwards.
		Mat p = new Preview().getPreview(job, new Image2Process(0, 0, frame, job), 32, 32);
		assertEquals(new Size(32, 18), p.size());
		p.release();
		assertEquals(new Size(64, 36), frame.size());
	}

	@Test
	public void lensUndistorts() {
		Job job = JobFactory.getJobDummy();
		// Uses the first camera profile in the library, so at least one profile must exist.
		job.getJobParts().getLens().setCamera(CameraLibrary.getInstance().getNames().get(0));
		Mat frame = pattern();
		Mat out = onOff(job, job.getJobParts().getLens(), frame);
		assertTrue(diff(frame, out) > 0);
		// the optical centre stays in place
		assertEquals(frame.get(18, 32)[0], out.get(18, 32)[0], 12);
	}

	@Test
	public void rotateCropsAndFlips() {
		Job job = JobFactory.getJobDummy();
		JobPartRotate r = job.getJobParts().getRotateCrop();
		// At 10 degrees the output must be exactly the size getCropRect computes for 64x36, and
		// strictly smaller than the input in both dimensions.
		r.setAngle(10);
		Mat frame = pattern();
		Mat out = onOff(job, r, frame);
		Rectangle c = JobPartRotate.getCropRect(64, 36, 10);
		assertEquals(new Size(c.width, c.height), out.size());
		assertTrue(c.width < 64 && c.height < 36);
		// The part is still enabled from onOff. Setting the angle back to 0 leaves only the
		// horizontal flip, which Core.flip with code 1 reproduces as a mirror about the vertical
		// axis.
		r.setAngle(0);
		r.setFlipH(true);
		Mat flipped = new Mat();
		Core.flip(frame, flipped, 1);
		assertEquals(0, diff(flipped, new Preview().apply(job, frame, 0)), 0);
	}

	@Test
	public void flickerPullsToPreviousFrames() {
		Job job = JobFactory.getJobDummy();
		// Frames of brightness 100, 100 and 120 run through one Preview. With threshold 30, the
		// jump of 20 is pulled back to about 100. With threshold 10, or with the part off, the
		// third frame stays at 120.
		job.getJobParts().getFlicker().setEnabled(true);
		job.getJobParts().getFlicker().setThreshold(30);
		double[] outMeans = run(job, 100, 100, 120);
		assertEquals(100, outMeans[2], 0.5);
		job.getJobParts().getFlicker().setThreshold(10);
		assertEquals(120, run(job, 100, 100, 120)[2], 0.5);
		job.getJobParts().getFlicker().setEnabled(false);
		assertEquals(120, run(job, 100, 100, 120)[2], 0.5);
	}

	private static double[] run(Job job, int... brightness) {
		Preview p = new Preview();
		double[] means = new double[brightness.length];
		for (int i = 0; i < brightness.length; i++) {
			// Each frame is uniform, and its index i is passed as the frame number; only channel
			// 0's mean is recorded.
			means[i] = Core.mean(p.apply(job, new Mat(36, 64, CvType.CV_8UC3, Scalar.all(brightness[i])), i)).val[0];
		}
		return means;
	}

	@Test
	public void noiseIsReduced() {
		Job job = JobFactory.getJobDummy();
		// The clean reference is 128 everywhere. The noisy frame has mean 128 and standard
		// deviation 12, and denoising must at least halve its L1 distance to the reference.
		Mat clean = new Mat(36, 64, CvType.CV_8UC3, Scalar.all(128));
		Mat noisy = new Mat(36, 64, CvType.CV_8UC3);
		Core.randn(noisy, 128, 12);
		job.getJobParts().getNoise().setStrength(10);
		Mat out = onOff(job, job.getJobParts().getNoise(), noisy);
		assertTrue(diff(clean, out) < diff(clean, noisy) / 2);
	}

	@Test
	public void coloursStretchLevelsAndStoreHistogram() {
		Job job = JobFactory.getJobDummy();
		Mat frame = new Mat();
		// The pattern's largest sample, 252, maps to 252 * 50/255 + 100 ≈ 149.4.
		pattern().convertTo(frame, -1, 50 / 255.0, 100); // levels 100..150
		Mat out = onOff(job, job.getJobParts().getColors(), frame);
		// Reshaping to one channel lets minMaxLoc, which takes single-channel input, see all three
		// channels. The stretch must reach below 10 and above 245.
		Core.MinMaxLocResult mm = Core.minMaxLoc(out.reshape(1));
		assertTrue(mm.minVal < 10 && mm.maxVal > 245);
		long sum = 0;
		// The stored histogram must hold one count per pixel, 64 * 36 = 2304 in total, not one per
		// channel sample.
		for (long h : job.getAnalysisData().getHistogramHist()) {
			sum += h;
		}
		assertEquals(64 * 36, sum);
	}

	@Test
	public void sharpenRaisesEdgeContrast() {
		Job job = JobFactory.getJobDummy();
		Mat frame = new Mat();
		// Size(0, 0) lets OpenCV derive the kernel size from sigma 2, which gives soft edges for
		// sharpen to work on.
		Imgproc.GaussianBlur(pattern(), frame, new Size(0, 0), 2);
		Mat out = onOff(job, job.getJobParts().getSharpen(), frame);
		// Sharpening must raise the spread of the Laplacian, an edge measure, by more than half.
		assertTrue(laplace(out) > laplace(frame) * 1.5);
	}

	/**
	 * The Laplacian is computed in 64-bit float so that negative responses are kept. Its standard
	 * deviation over all channels grows with edge strength.
	 */
	private static double laplace(Mat m) {
		Mat l = new Mat();
		Imgproc.Laplacian(m, l, CvType.CV_64F);
		MatOfDouble mean = new MatOfDouble(), std = new MatOfDouble();
		Core.meanStdDev(l.reshape(1), mean, std);
		return std.get(0, 0)[0];
	}

	@Test
	public void effectBlendsByOpacity() {
		Job job = JobFactory.getJobDummy();
		// At full opacity, grey makes the blue and red channels equal within 1. The input pixel at
		// row 10, column 50 has red 40, since (50/8 + 10/6) = 7 is odd.
		job.getJobParts().getEffect().setName("grey");
		Mat frame = pattern();
		Mat out = onOff(job, job.getJobParts().getEffect(), frame);
		double[] px = out.get(10, 50);
		assertEquals(px[0], px[2], 1);
		// At opacity 0.5 the red channel must lie halfway between the input's 40 and the
		// full-effect value, within 2.
		job.getJobParts().getEffect().setOpacity(0.5);
		double[] half = new Preview().apply(job, frame, 0).get(10, 50);
		assertEquals((frame.get(10, 50)[2] + px[2]) / 2, half[2], 2);
	}

	@Test
	public void tiltShiftBlursOutsideBand() {
		Job job = JobFactory.getJobDummy();
		// The centre row 18 must come through unchanged and row 1 must not, which places the sharp
		// band in the middle.
		job.getJobParts().getTiltShift().setHiQuality(true);
		Mat frame = pattern();
		Mat out = onOff(job, job.getJobParts().getTiltShift(), frame);
		assertEquals(0, diff(frame.row(18), out.row(18)), 0);
		assertTrue(diff(frame.row(1), out.row(1)) > 0);
	}

	@Test
	public void textShownInItsFrameRange() {
		Job job = JobFactory.getJobDummy();
		// The red text covers frames 5 to 10. In BGR order, red shows in channel 2's mean while
		// channel 0 stays 0 on the black frame.
		TextOverlay t = new TextOverlay(job);
		t.getText().setText("Hi");
		t.getText().setColor("#ff0000");
		t.getText().setSize(0.5);
		t.setStartFrame(5);
		t.setEndFrame(10);
		job.getJobParts().getText().add(t);
		job.getJobParts().getText().setEnabled(true);
		Mat frame = new Mat(36, 64, CvType.CV_8UC3, Scalar.all(0));
		Mat in = new Preview().apply(job, frame, 7);
		assertTrue(Core.mean(in).val[2] > 10 && Core.mean(in).val[0] == 0);
		// Outside the frame range, Preview returns the very same Mat instance rather than a copy.
		assertSame(frame, new Preview().apply(job, frame, 11));
	}

	@Test
	public void cutSectionUsesMergedParts() {
		Job job = JobFactory.getJobDummy();
		// The section covers frames 10 to 20 and has its own grey effect, while the job itself
		// only flips. Until the merge flag is set, frame 15 shows only the job's flip.
		CutSection cs = new CutSection(job, 10, 20);
		job.getCutSections().add(cs);
		JobParts own = cs.getOwnJobParts();
		own.getEffect().setName("grey");
		own.getEffect().setEnabled(true);
		job.getJobParts().getRotateCrop().setFlipH(true);
		job.getJobParts().getRotateCrop().setEnabled(true);
		Mat frame = pattern(), flipped = new Mat();
		Core.flip(frame, flipped, 1);
		assertEquals(0, diff(flipped, new Preview().apply(job, frame, 15)), 0);
		cs.setMergeOwnJobPartsWithJob(true);
		Mat inside = new Preview().apply(job, frame, 15);
		assertEquals(inside.get(3, 3)[0], inside.get(3, 3)[2], 1);
		// At flipped pixel (3, 3), which is original column 60, B = 240, G = 21 and R = 40 (7 + 0
		// is odd). The grey value is then 240*.114 + 21*.587 + 40*.299 ≈ 51.6.
		assertEquals(flipped.get(3, 3)[0] * .114 + flipped.get(3, 3)[1] * .587 + flipped.get(3, 3)[2] * .299, inside.get(3, 3)[0], 1);
		// Frame 5 lies outside the section, so only the job's flip applies there.
		assertEquals(0, diff(flipped, new Preview().apply(job, frame, 5)), 0);
		// a switched-off section's own parts don't apply
		cs.setEnabled(false);
		assertEquals(0, diff(flipped, new Preview().apply(job, frame, 15)), 0);
	}
}
