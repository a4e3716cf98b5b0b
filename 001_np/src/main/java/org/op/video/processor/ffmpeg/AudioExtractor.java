package org.op.video.processor.ffmpeg;

import java.io.File;

import org.op.tools.app.JavaApplication;
import org.op.tools.threading.ThreadTools;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;

/**
 * Extracts the job's audio with ffmpeg into a WAV file (16 bit PCM, stereo, as javax.sound
 * opens it) in a thread; onDone runs when the file is complete. A failed or aborted extraction
 * deletes the file and does not run onDone.
 */
public class AudioExtractor {

	private final Job job;
	private final File wavOut;
	private final Runnable onDone;
	private volatile Process process = null;
	private volatile boolean aborted = false;

	public AudioExtractor(Job job, File wavOut, Runnable onDone) {
		this.job = job;
		this.wavOut = wavOut;
		this.onDone = onDone;
	}

	public void start() {
		ThreadTools.runInThread(new Runnable() {
			@Override
			public void run() {
				try {
					process = new ProcessBuilder(JobFactory.getProgram("ffmpeg"), "-v", "error", "-nostdin", "-y", "-i",
							job.getInputFile().getReadFileName(), "-vn", "-sn", "-acodec", "pcm_s16le", "-ac", "2", "-f",
							"wav", wavOut.getAbsolutePath()).redirectErrorStream(true)
							.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
					if (aborted) {
						process.destroy();
					}
					if (process.waitFor() == 0 && !aborted) {
						onDone.run();
						return;
					}
				} catch (Exception e) {
					JavaApplication.log(e);
				}
				wavOut.delete();
			}
		});
	}

	public boolean isAborted() {
		return aborted;
	}

	public void abort() {
		aborted = true;
		final Process p = process;
		if (p != null) {
			p.destroy();
		}
	}
}
