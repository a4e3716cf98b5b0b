package org.op.video.processor.ffmpeg.execute;

import java.util.ArrayList;
import java.util.List;

import org.op.tools.app.JavaApplication;
import org.op.video.job.JobFactory;

/**
 * Runs ffplay (found like the other ffmpeg programs, see JobFactory.getProgram) with the added
 * arguments as a process.
 */
public class FfPlayExecutor {

	private final List<String> command = new ArrayList<String>();
	private volatile Process process = null;

	public static FfPlayExecutor create() {
		final FfPlayExecutor executor = new FfPlayExecutor();
		executor.command.add(JobFactory.getProgram("ffplay"));
		return executor;
	}

	public void addArgument(String arg) {
		command.add(arg);
	}

	/**
	 * Starts the process; unless async, waits for its end. name only labels the log line.
	 */
	public void execute(boolean async, String name) throws Exception {
		JavaApplication.log("ffplay (" + name + "): " + command);
		process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (!async) {
			process.waitFor();
		}
	}

	public void destroy(boolean wait) {
		final Process p = process;
		if (p != null) {
			p.destroy();
			if (wait) {
				try {
					p.waitFor();
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
