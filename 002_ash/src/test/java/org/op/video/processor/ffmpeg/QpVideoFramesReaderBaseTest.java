/*
 * Creates one shared test video with ffmpeg and checks the low-level readers on it.
 * QpVideoFramesReaderBase should read frames in order from a start frame to the end, and
 * millisecond timestamps should follow the frame rate. AudioExtractor should write a WAV, or write
 * nothing and report nothing once aborted. makeJob and frameIndex are public so VideoPlayerCTest
 * can reuse the same video and index decoding.
 */
package org.op.video.processor.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.opencv.core.Core;
import org.opencv.core.Mat;

public class QpVideoFramesReaderBaseTest {

	static Job job;

	/**
	 * A 2 s, 25 fps, 64x48 video with a sine tone whose frame N has the grey level 16 + 4 N, so
	 * frameIndex() tells the index of a decoded frame.
	 */
	public static Job makeJob() throws Exception {
		// The video is built once per JVM and cached in the static field, so every caller gets the
		// same Job object and sees changes other tests make to it.
		if (job == null) {
			File f = File.createTempFile("frameindex", ".mp4");
			f.deleteOnExit();
			assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
					"color=c=black:s=64x48:r=25:d=2,geq=lum='16+4*N':cb=128:cr=128", "-f", "lavfi", "-i",
					"sine=frequency=440:duration=2", "-shortest", "-pix_fmt", "yuv420p", f.getAbsolutePath()).inheritIO()
					.start().waitFor());
			job = JobFactory.createJob(f);
		}
		return job;
	}

	public static int frameIndex(Mat m) {
		// Uses the mean of the first channel, rounded so small decoding differences still map to a
		// whole index: a mean of 100 gives 100 × 219 / 255 / 4 ≈ 21.47, which rounds to 21.
		return (int) Math.round(Core.mean(m).val[0] * 219 / 255 / 4);
	}

	@BeforeClass
	public static void setUp() throws Exception {
		makeJob();
	}

	@Test
	public void readsFramesInOrderFromStartFrameToTheEnd() {
		for (int start : new int[] { 0, 20 }) {
			// Starting at 20 should give frames 20 to 49, then null once the end is reached.
			QpVideoFramesReaderBase reader = new QpVideoFramesReaderBase(job, start, 64, 48);
			for (int i = start; i < 50; i++) {
				Mat m = reader.read();
				assertEquals(48, m.rows());
				assertEquals(64, m.cols());
				assertEquals(3, m.channels());
				assertEquals(i, frameIndex(m));
			}
			assertNull(reader.read());
			reader.close();
		}
	}

	@Test
	public void timeStampIsFrameTimesThousandByFps() {
		assertEquals(0, QpVideoFramesReaderBase.getMsTimeStamp(0, job));
		assertEquals(2000, QpVideoFramesReaderBase.getMsTimeStamp(50, job));
		// 37 × 1000 / 25 = 1480, and 50 frames give 2000.
		assertEquals(1480, QpVideoFramesReaderBase.getMsTimeStamp(37, job));
	}

	@Test
	public void audioExtractorWritesWavThatJavaSoundReads() throws Exception {
		File wav = File.createTempFile("audioextract", ".wav");
		CountDownLatch done = new CountDownLatch(1);
		// The callback counts the latch down when extraction finishes; the test waits up to 20 s
		// for it.
		new AudioExtractor(job, wav, done::countDown).start();
		assertTrue(done.await(20, TimeUnit.SECONDS));
		AudioFormat fmt = AudioSystem.getAudioInputStream(wav).getFormat();
		// Java Sound must be able to open the file, and it must be 16-bit with 2 channels.
		assertEquals(16, fmt.getSampleSizeInBits());
		assertEquals(2, fmt.getChannels());
		wav.delete();

		// an aborted extraction does not report the file and removes it
		File wav2 = File.createTempFile("audioextract", ".wav");
		CountDownLatch done2 = new CountDownLatch(1);
		AudioExtractor ex = new AudioExtractor(job, wav2, done2::countDown);
		ex.abort();
		ex.start();
		// Waits 1 s to confirm the callback never comes, and checks that the file createTempFile
		// made has been removed.
		assertTrue(!done2.await(1, TimeUnit.SECONDS));
		assertTrue(!wav2.exists());
	}
}
