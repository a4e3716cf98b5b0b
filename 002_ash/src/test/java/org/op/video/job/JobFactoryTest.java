/*
 * Builds small media files with the ffmpeg command line from lavfi test sources, then checks what
 * JobFactory.createJob reads from them. A video should give its size, frame rate, frame count and
 * decodable AAC audio, and a still image should give one frame with no audio and jpg output.
 * ffmpeg must be on the PATH.
 */
package org.op.video.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class JobFactoryTest {

	/** Makes a file with ffmpeg from lavfi inputs. */
	static File ffmpeg(String suffix, String... args) throws Exception {
		File f = File.createTempFile("jobfactory", suffix);
		f.deleteOnExit();
		// Four fixed slots, then the arguments, then the output path: two arguments give seven
		// slots, with the path at index 6. -y lets ffmpeg overwrite the empty file createTempFile
		// already made.
		String[] cmd = new String[args.length + 5];
		cmd[0] = "ffmpeg";
		cmd[1] = "-y";
		cmd[2] = "-v";
		cmd[3] = "error";
		System.arraycopy(args, 0, cmd, 4, args.length);
		cmd[cmd.length - 1] = f.getAbsolutePath();
		// inheritIO shows ffmpeg's errors in the test output, and a non-zero exit code fails the
		// test.
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
		return f;
	}

	@Test
	public void createJobReadsVideoAndAudio() throws Exception {
		File f = ffmpeg(".mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-f", "lavfi", "-i",
				"sine=frequency=440", "-t", "2", "-shortest");
		Job job = JobFactory.createJob(f);
		assertFalse(job.getInputFile().isImage());
		assertEquals(f.getAbsolutePath(), job.getInputFile().getReadFileName());
		assertEquals(320, job.getOriginalSize().width, 0);
		assertEquals(240, job.getOriginalSize().height, 0);
		assertEquals(25, job.getFps(), 0.001);
		// 2 s at 25 fps gives 50 frames.
		assertEquals(50, job.getFramesCount());
		assertFalse(job.isInterlaced());
		assertEquals("aac", job.getVideoInfo().getAudio().getDecoderFormat());
		assertTrue(job.getVideoInfo().getAudio().isDecodable());
		assertFalse(job.getOutputSettings().hasNonDecodableAudioAndCannotCopy());
	}

	@Test
	public void photoIsJobOfOneFrame() throws Exception {
		File f = ffmpeg(".png", "-f", "lavfi", "-i", "testsrc=size=64x48", "-frames:v", "1");
		Job job = JobFactory.createJob(f);
		assertTrue(job.getInputFile().isImage());
		assertEquals(1, job.getFramesCount());
		assertEquals(64, job.getOriginalSize().width, 0);
		assertNull(job.getVideoInfo().getAudio());
		assertEquals("jpg", job.getOutputSettings().getFormat());
	}
}
