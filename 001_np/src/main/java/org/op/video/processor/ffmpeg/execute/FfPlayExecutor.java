package org.op.video.processor.ffmpeg.execute;


public class FfPlayExecutor {

	public static FfPlayExecutor create() {
		return null;
	}

	public void addArgument(String arg) {
	}

	public void execute(boolean async, String name) throws Exception {
	}

	public void destroy(boolean wait) {
	}
}
