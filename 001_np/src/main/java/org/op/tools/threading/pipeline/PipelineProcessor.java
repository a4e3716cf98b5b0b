package org.op.tools.threading.pipeline;

/**
 * Runs a chain of stages. Build each stage on the previous stage's getOutput() (the first on an
 * OrderedQueue that a producer fills with put() and ends with close()), then start();
 * waitForFinish() blocks until all stages ended, cancel() stops them all.
 */
public class PipelineProcessor {

	private final QueueProcessor[] stages;

	public PipelineProcessor(QueueProcessor... stages) {
		this.stages = stages;
	}

	public void start() {
		for (QueueProcessor s : stages) s.start();
	}

	public void cancel() {
		for (QueueProcessor s : stages) s.cancel(null);
	}

	/**
	 * True when every stage ran to the end of its input without being cancelled.
	 */
	public boolean waitForFinish() throws InterruptedException {
		boolean ok = true;
		for (QueueProcessor s : stages) ok &= s.waitForFinish();
		return ok;
	}
}
