package org.op.tools.threading.pipeline;


public abstract class QueueProcessor {

	protected volatile boolean canceled;

	public QueueProcessor(OrderedQueue queue) {
	}

	public void cancel(Exception e) {
	}

	protected abstract void finishProcessing();

	protected abstract int getNrOfThreads();

	protected abstract String getThreadPoolName();

	protected abstract Throwable process(QueueElement element);
}
