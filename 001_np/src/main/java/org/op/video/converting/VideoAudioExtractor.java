package org.op.video.converting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.op.video.job.Job;
import org.op.video.job.JobFactory;

/**
 * Writes the audio stream of a job's input file to an audio file with ffmpeg.
 */
public abstract class VideoAudioExtractor {

	protected final Job job;

	protected VideoAudioExtractor(Job job) {
		this.job = job;
	}

	/** Extension of the written file, without the dot. */
	public abstract String getExtension();

	/** The ffmpeg arguments that choose the audio codec. */
	protected abstract List<String> getCodecArgs();

	public Job getJob() {
		return job;
	}

	/** Runs ffmpeg; throws with ffmpeg's messages when it fails. */
	public void extract(File out) throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<>(List.of(JobFactory.getProgram("ffmpeg"), "-y", "-v", "error", "-i", job.getInputFile().getReadFileName(), "-vn"));
		cmd.addAll(getCodecArgs());
		cmd.add(out.getAbsolutePath());
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String messages = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0) {
			throw new IOException("ffmpeg failed: " + messages);
		}
	}
}
