/*
 * Integration tests that build real media with ffmpeg and OpenCV, then check the shake analysis,
 * the drawn histogram and the camera-profile XML. The class setup loads the OpenCV native library,
 * creates one temp folder for every test's files, and starts the JavaFX toolkit. The analysis and
 * histogram tests hand work to a runner or to the FX thread and block on a CountDownLatch until a
 * callback counts it down.
 */
package np.app.fixflick.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.image.Image;
import np.app.fixflick.control.filterpanels.HistogramCreator;
import np.app.fixflick.model.JobModel;
import np.app.fixflick.usercalib.UserCameras;

import org.junit.BeforeClass;
import org.junit.Test;
import org.op.opencv.profile.CameraLibrary;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.op.video.job.jobparts.JobPartShake;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

public class VideoAnalysisRunnerTest {
	/**
	 * Created once in load and shared by the tests; the clip and image files written here are
	 * never deleted.
	 */
	private static File dir;

	@BeforeClass
	public static void load() throws Exception {
		// The native OpenCV library has to be loaded before any Mat is built or any Imgcodecs call
		// runs.
		nu.pattern.OpenCV.loadLocally();
		dir = Files.createTempDirectory("videoanalysis").toFile();
		try {
			// Platform.startup throws IllegalStateException when the toolkit is already running,
			// for example when another test class started it in the same JVM, so that exception is
			// swallowed.
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void shakeAnalysisMeasuresTheShaking() throws Exception {
		// a still picture; every other frame is cut 8 px further right, so the picture jumps 8 px left and back
		File clip = new File(dir, "shake.mp4");
		// The filter keeps the first test-pattern frame and loops it into 50 frames. It then crops
		// 320x200 at an x offset of 20 on even frames and 28 on odd ones. If ffmpeg exits with a
		// nonzero code, the next line fails the test.
		Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=360x240:rate=25", "-vf",
				"trim=end_frame=1,loop=loop=49:size=1:start=0,crop=320:200:'20+8*mod(n,2)':20", "-pix_fmt", "yuv420p", clip.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		Job job = JobFactory.createJob(clip);
		JobPartShake shake = job.getJobParts().getShake();
		shake.setEnabled(true);
		assertTrue(job.getJobParts().needsAnalysis());
		// analyzeVideo works in the background, and its completion callback counts this latch
		// down; the test waits at most 60 s.
		CountDownLatch done = new CountDownLatch(1);
		new VideoAnalysisRunner(new JobModel(job)).analyzeVideo(done::countDown);
		assertTrue(done.await(60, TimeUnit.SECONDS));
		assertFalse(job.getJobParts().needsAnalysis());
		double[] motion = job.getAnalysisData().getShakeMotionX();
		// The analysis may report up to 2 frames more or fewer than the 50 that were encoded.
		assertEquals(50, motion.length, 2);
		// Motion is a fraction of the frame width. Frame 1 moves -8 of 320 px (-0.025) and frame 2
		// moves back +0.025, each within 0.004, which is about 1.3 px.
		assertEquals(-8 / 320.0, motion[1], 0.004);
		assertEquals(8 / 320.0, motion[2], 0.004);
		assertEquals(0, job.getAnalysisData().getShakeMotionY()[1], 0.004);
		// The expected total assumes 160x100 samples per frame, half the clip's 320x200 in each
		// direction, over 50 frames: 800000, with a tolerance of two frames.
		assertEquals(50 * 160 * 100, Arrays.stream(job.getAnalysisData().getHistogramHist()).sum(), 2 * 160 * 100);
		// corrections of about half the jump, so about 8 px of 320 are left over
		assertEquals(312, shake.getRecommendedSize().width, 4);
		// The jump is only horizontal, so the recommended height stays at the full 200 px, within
		// 2.
		assertEquals(200, shake.getRecommendedSize().height, 2);
	}

	@Test
	public void photoHistogramIsDrawn() throws Exception {
		File png = new File(dir, "photo.png");
		// A uniform 60x40 three-channel image with every byte set to 90, so all 2400 pixels land
		// in one histogram bin.
		Mat m = new Mat(40, 60, org.opencv.core.CvType.CV_8UC3, org.opencv.core.Scalar.all(90));
		Imgcodecs.imwrite(png.getPath(), m);
		Job job = JobFactory.createJob(png);
		Image[] img = new Image[1];
		CountDownLatch done = new CountDownLatch(1);
		// The image is drawn on the FX application thread. The one-element array carries the image
		// out of the lambda, and the latch signals completion back to the test thread.
		Platform.runLater(() -> {
			img[0] = new HistogramCreator().createHistogramImage(new JobModel(job));
			done.countDown();
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		assertEquals(510, img[0].getWidth(), 0);
		// Drawing fills the job's histogram as a side effect, so bin 90 then holds all 40*60 =
		// 2400 pixels.
		assertEquals(40 * 60, job.getAnalysisData().getHistogramHist()[90]);
	}

	@Test
	public void cameraProfileXml() throws Exception {
		// Takes whichever camera comes first in the library, so the expected header and matrix
		// depend on that camera. The matrix reads fx 0 cx 0 fy cy 0 0 1: focal length 880 and
		// principal point (960, 540), the centre of 1920x1080.
		String name = CameraLibrary.getInstance().getNames().get(0);
		String xml = new UserCameras().getXml(name, CameraLibrary.getInstance().getCamera(name, "").getCalibData());
		assertTrue(xml.startsWith("<camera name=\"" + name + "\" width=\"1920\" height=\"1080\">"));
		assertTrue(xml.contains("<cameraMatrix>880.0 0 960.0 0 880.0 540.0 0 0 1</cameraMatrix>"));
	}
}
