/*
 * Tests audio export end to end. setUp makes a 2 s clip with a 440 Hz AAC track; export drives
 * AudioExport on the FX thread with its file dialog and its completion overridden; ffprobe then
 * reports the codec of the written file. The completion hook hands back its error string and
 * counts the latch down, and null means success.
 */
package np.app.fixflick.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import org.junit.BeforeClass;
import org.junit.Test;
import org.op.video.converting.VideoAudioExtractor;
import org.op.video.converting.VideoAudioExtractorMp3;
import org.op.video.converting.VideoAudioExtractorOriginal;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;

public class AudioExportTest {
	private static File dir;
	private static Job job;

	@BeforeClass
	public static void setUp() throws Exception {
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
		}
		dir = Files.createTempDirectory("audioexport").toFile();
		File clip = new File(dir, "clip.mp4");
		// The sine source has no end, so -t 2 together with -shortest ends the file at 2 s.
		run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25", "-f", "lavfi", "-i", "sine=frequency=440",
				"-t", "2", "-shortest", "-pix_fmt", "yuv420p", "-c:a", "aac", clip.getPath());
		job = JobFactory.createJob(clip);
	}

	private static String run(String... cmd) throws Exception {
		// stderr is merged into stdout and read completely before waitFor, and that output becomes
		// the failure message of the exit-code check.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes()).trim();
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	/** Exports through AudioExport with the save dialog answered by out; returns the error (null: none). */
	private static String export(VideoAudioExtractor ex, File out) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// Starts as "not finished" so a timeout, whose await result is ignored, still returns a
		// non-null error.
		String[] error = { "not finished" };
		AudioExport ae = new AudioExport() {
			@Override protected File chooseFile(VideoAudioExtractor e) {
				return out;
			}

			@Override protected void done(File f, String err) {
				error[0] = err;
				done.countDown();
			}
		};
		// export is started on the FX thread.
		Platform.runLater(() -> ae.export(ex));
		done.await(30, TimeUnit.SECONDS);
		return error[0];
	}

	private static String codec(File f) throws Exception {
		// Prints only the codec name of the first audio stream: one line, no header.
		return run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", "stream=codec_name", "-of", "csv=p=0", f.getPath());
	}

	@Test
	public void exportsTheSoundAsMp3AndAsTheOriginalStream() throws Exception {
		File mp3 = new File(dir, "a.mp3");
		assertNull(export(new VideoAudioExtractorMp3(job), mp3));
		assertEquals("mp3", codec(mp3));

		VideoAudioExtractorOriginal original = new VideoAudioExtractorOriginal(job);
		// The original extractor keeps the AAC stream and names the file with an m4a extension.
		assertEquals("m4a", original.getExtension());
		File m4a = new File(dir, "a.m4a");
		assertNull(export(original, m4a));
		assertEquals("aac", codec(m4a));
	}

	@Test
	public void reportsAFailedExport() throws Exception {
		// The folder missing does not exist, so writing fails and done receives an error.
		assertNotNull(export(new VideoAudioExtractorMp3(job), new File(dir, "missing/a.mp3")));
	}
}
