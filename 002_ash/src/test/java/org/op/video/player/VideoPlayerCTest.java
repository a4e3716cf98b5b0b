/*
 * Drives VideoPlayerC and VideoFramesBuffer on the shared 50-frame, 25 fps job from
 * QpVideoFramesReaderBaseTest. The grey level of each frame encodes its index, so the recording Ui
 * can log which frame each showImage call received. The tests cover paced playback, speed-2
 * preview, seeks and steps, end-of-video handling and the frames cache. The static job is shared,
 * so every test that turns on speed or adds a cut section undoes it in a finally block. The player
 * reports from its own threads, so checks wait by polling with a timeout.
 */
package org.op.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.op.video.processor.ffmpeg.QpVideoFramesReaderBaseTest.frameIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.application.Platform;

import org.junit.BeforeClass;
import org.junit.Test;
import org.op.opencv.CvTools;
import org.op.video.job.CutSection;
import org.op.video.job.Job;
import org.op.video.processor.Image2Process;
import org.op.video.processor.ffmpeg.QpVideoFramesReaderBaseTest;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class VideoPlayerCTest {

	static Job job;

	/** Records what the controller shows and tells. */
	static class Ui implements VideoPlayerUi {
		/**
		 * The player's threads add to these lists while the test thread reads them, hence the
		 * synchronized lists and the volatile flag below.
		 */
		final List<Integer> shown = Collections.synchronizedList(new ArrayList<Integer>());
		final List<Boolean> sound = Collections.synchronizedList(new ArrayList<Boolean>());
		volatile boolean playingShown = false;

		public Image2Process getCurrentImage() { return null; }
		public Job getJob() { return job; }
		public void handlePlayerResized() {}
		public void setIsLoading(boolean isLoading) {}
		public void setIsPlaying(boolean isPlaying, boolean runInThread) { playingShown = isPlaying; }
		public void showImage(PlayerShowingImageSet set) { shown.add(frameIndex(set.originalMat)); }
		public void updateSlider() {}
		public int getNrFrameToFetchBeforeCurrent() { return 2; }
		/**
		 * Matches the 64-pixel width of the test video.
		 */
		public int getPrefVideoWidth() { return 64; }
		public void handlePlayingInRealtime(boolean playing) {}
		public void hideLoadingImage() {}
		public boolean isAudioPlay() { return true; }
		public void setIsPlayingSound(boolean playing) { sound.add(playing); }
	}

	@BeforeClass
	public static void setUp() throws Exception {
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
		}
		job = QpVideoFramesReaderBaseTest.makeJob();
	}

	static void waitFor(BooleanSupplier condition) {
		// Polls every 5 ms (5,000,000 ns) for up to 15 s, then fails with "timeout".
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timeout");
			java.util.concurrent.locks.LockSupport.parkNanos(5000000);
		}
	}

	@Test
	public void playsAtFpsToTheEndAndStops() {
		Ui ui = new Ui();
		VideoPlayerC p = new VideoPlayerC();
		p.setUi(ui);
		long start = System.currentTimeMillis();
		p.setPlaying(ui, true, true, true);
		assertTrue(ui.playingShown);
		waitFor(() -> !p.isPlaying());
		long ms = System.currentTimeMillis() - start;
		// 50 frames at 25 fps
		assertTrue("took " + ms, ms >= 1900 && ms < 5000);
		assertEquals(50, ui.shown.size());
		for (int i = 0; i < 50; i++) {
			assertEquals(i, (int) ui.shown.get(i));
		}
		assertFalse(ui.playingShown);
		// Sound is switched on once at the start and off once at the end.
		assertEquals(List.of(true, false), ui.sound);
		// After playing to the end, the current frame is the last index, 49.
		assertEquals(49, job.getPlayerCurrentFrame());
	}

	@Test
	public void previewAtSpeedTwoPlaysEveryOtherFrameInHalfTheTime() {
		job.getJobParts().getSpeed().setEnabled(true);
		job.getJobParts().getSpeed().setSpeed(2);
		try {
			Ui ui = new Ui();
			VideoPlayerC p = new VideoPlayerC();
			p.setUi(ui);
			p.setPreviewFilters(true);
			long start = System.currentTimeMillis();
			p.setPlaying(ui, true, true, true);
			waitFor(() -> !p.isPlaying());
			long ms = System.currentTimeMillis() - start;
			// At speed 2, 25 of the 50 frames are shown, so about 1000 ms is expected.
			assertTrue("took " + ms, ms >= 900 && ms < 1900);
			assertEquals(IntStream.range(0, 25).map(i -> 2 * i).boxed().collect(Collectors.toList()), ui.shown);
		} finally {
			job.getJobParts().getSpeed().setEnabled(false);
		}
	}

	@Test
	public void seekAndStepsShowTheRightFrames() {
		Ui ui = new Ui();
		VideoPlayerC p = new VideoPlayerC();
		// showNextFrame shows the frame at the show index and then moves the index on by one. So
		// the first two steps show 30 and 31, and the step back shows 30 again.
		p.setShowFrameIndex(ui, 30, false);
		p.showNextFrame(ui, true);
		waitFor(() -> ui.shown.size() == 1);
		p.showNextFrame(ui, true);
		waitFor(() -> ui.shown.size() == 2);
		p.showPrevFrame(ui);
		waitFor(() -> ui.shown.size() == 3);
		// below the buffered range: buffering starts again there; a seek to the frame being fetched shows it again
		p.setShowFrameIndex(ui, 5, false);
		p.showNextFrame(ui, true);
		// The 10 ms pause makes the second seek to 5 land while the first fetch of frame 5 is
		// likely still running.
		java.util.concurrent.locks.LockSupport.parkNanos(10000000);
		p.setShowFrameIndex(ui, 5, false);
		p.showNextFrame(ui, true);
		waitFor(() -> ui.shown.size() >= 4);
		// The 300 ms pause lets any late extra showing arrive before the check that the last frame
		// shown is still 5.
		java.util.concurrent.locks.LockSupport.parkNanos(300000000);
		assertEquals(List.of(30, 31, 30, 5), ui.shown.subList(0, 4));
		assertEquals(5, (int) ui.shown.get(ui.shown.size() - 1));
		assertEquals(6, p.getShowFrameIndex());
		// filter changes in a row, also while the frame is fetched, show the same frame again
		int n = ui.shown.size();
		for (int i = 0; i < 4; i++) {
			p.startBuffering();
			// The pauses grow as 0, 30, 60 and 90 ms, so some restarts hit while a fetch is
			// running.
			java.util.concurrent.locks.LockSupport.parkNanos(i * 30000000L);
		}
		waitFor(() -> ui.shown.size() > n);
		java.util.concurrent.locks.LockSupport.parkNanos(300000000);
		assertEquals(5, (int) ui.shown.get(ui.shown.size() - 1));
		assertEquals(6, p.getShowFrameIndex());
		// at speed 2 with the preview a step back shows the frame before that the preview shows
		job.getJobParts().getSpeed().setEnabled(true);
		job.getJobParts().getSpeed().setSpeed(2);
		try {
			p.setPreviewFilters(true);
			p.setShowFrameIndex(ui, 8, false);
			p.showNextFrame(ui, true);
			// The preview at speed 2 shows only even frames, so a step back from 8 lands on 6.
			waitFor(() -> ui.shown.get(ui.shown.size() - 1) == 8);
			p.showPrevFrame(ui);
			waitFor(() -> ui.shown.get(ui.shown.size() - 1) != 8);
			assertEquals(6, (int) ui.shown.get(ui.shown.size() - 1));
		} finally {
			job.getJobParts().getSpeed().setEnabled(false);
		}
	}

	@Test
	public void endOfVideoStopsOrLoopsTheFirstSection() {
		Ui ui = new Ui();
		VideoPlayerC p = new VideoPlayerC();
		p.setUi(ui);
		// The exact class is compared, so no subclass counts as the default handling.
		assertEquals(EndOfVideoHandling.class, p.getEndOfVideoHandling().getClass());
		// play at the end starts at the first frame again
		p.setShowFrameIndex(ui, 50, false);
		p.setPlaying(ui, true, true, true);
		waitFor(() -> ui.shown.size() >= 2);
		p.stop();
		assertEquals(List.of(0, 1), ui.shown.subList(0, 2));

		CutSection cs = new CutSection(job, 10, 14);
		job.getCutSections().add(cs);
		try {
			// The handling is derived from the job's cut sections: adding one switches it to
			// looping the first section.
			assertTrue(p.getEndOfVideoHandling() instanceof EndOfVideoHandlingLoopFirstSection);
			ui.shown.clear();
			p.setShowFrameIndex(ui, 10, false);
			p.setPlaying(ui, true, true, true);
			waitFor(() -> ui.shown.size() >= 6);
			p.stop();
			// Playing from 10 shows frames 10 to 13 of the section, then jumps back to 10.
			assertEquals(List.of(10, 11, 12, 13, 10, 11), ui.shown.subList(0, 6));
		} finally {
			job.getCutSections().remove(cs);
		}
	}

	@Test
	public void cacheServesTheBufferedRunOnly() throws Exception {
		VideoFramesBuffer b = VideoFramesBuffer.getNew();
		b.setJob(job);
		b.setVidWidth(64);
		// Buffering from frame 10 to the end of the 50-frame video caches frames 10 to 49, which
		// is 40 frames.
		b.start(10, false);
		waitFor(b::isFinished);
		FramesCache cache = b.getFramesCache();
		assertEquals(40, cache.size());
		assertEquals(10, frameIndex(cache.getFrame(10).originalMat));
		assertEquals(49, frameIndex(cache.getFrame(49).originalMat));
		// 5 lies before the buffered run and 50 past the video's end; both must throw
		// FramesCacheException.
		for (int i : new int[] { 5, 50 }) {
			try {
				cache.getFrame(i);
				fail("frame " + i);
			} catch (FramesCacheException e) {
			}
		}
		// a shown (force-retained) mat survives release
		PlayerShowingImageSet set = cache.getFrame(20);
		CvTools.release(set.originalMat);
		assertFalse(set.originalMat.empty());
		// a plain mat is copied before its release
		Mat plain = new Mat(2, 2, CvType.CV_8UC3, new Scalar(0, 0, 255));
		// Scalar(0, 0, 255) is red in OpenCV's BGR order, so the opaque red ARGB value 0xFFFF0000
		// shows that the channels are swapped correctly.
		assertEquals(0xFFFF0000, new CachedFrame(0, plain, plain.clone(), 1).getFrame().getPixelReader().getArgb(0, 0));

		// speed 2 with filter preview: every second frame is dropped, its request gets the next one
		job.getJobParts().getSpeed().setEnabled(true);
		job.getJobParts().getSpeed().setSpeed(2);
		try {
			b.start(0, true);
			waitFor(b::isFinished);
			assertEquals(0, frameIndex(b.getFramesCache().getFrame(0).originalMat));
			assertEquals(2, frameIndex(b.getFramesCache().getFrame(1).originalMat));
		} finally {
			job.getJobParts().getSpeed().setEnabled(false);
		}
		b.dispose();
		// dispose leaves the buffer no longer running.
		assertFalse(b.isRunning());
	}
}
