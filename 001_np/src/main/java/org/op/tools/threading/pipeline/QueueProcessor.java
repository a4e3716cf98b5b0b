package org.op.tools.threading.pipeline;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.op.tools.logging.Logger;
import org.op.tools.threading.NpThreadPool;

/**
 * Pipeline stage: getNrOfThreads() workers of the pool getThreadPoolName() take elements from
 * the input queue, process() them and put them into the output queue (if getOutput() was called
 * before start()). When the input is exhausted, finishProcessing() runs and the output is
 * closed. A failing process() or output cancels the stage: both its queues are cancelled.
 */
public abstract class QueueProcessor {

	protected volatile boolean canceled;

	private final OrderedQueue input;
	private volatile OrderedQueue output;
	private final CountDownLatch done = new CountDownLatch(1);

	public QueueProcessor(OrderedQueue queue) {
		input = queue;
	}

	/**
	 * The queue this stage fills: the input of the next stage.
	 */
	public synchronized OrderedQueue getOutput() {
		if (output == null) output = new OrderedQueue();
		return output;
	}

	public void start() {
		final AtomicInteger running = new AtomicInteger(getNrOfThreads());
		final ExecutorService executor = NpThreadPool.getInstance().getExecutor(getThreadPoolName(), getNrOfThreads());
		for (int i = 0; i < getNrOfThreads(); i++) {
			executor.execute(() -> {
				try {
					work();
				} finally {
					if (running.decrementAndGet() == 0) end();
				}
			});
		}
	}

	private void work() {
		QueueElement e;
		while (!canceled && (e = input.take()) != null) {
			Throwable t;
			try {
				t = process(e);
			} catch (RuntimeException ex) {
				t = ex;
			}
			if (t != null) cancel(t instanceof Exception ? (Exception) t : new Exception(t));
			else if (output != null && !output.put(e)) cancel(null);
		}
		// a cancelled upstream stage cancels this one
		if (input.isCanceled()) cancel(null);
	}

	private void end() {
		if (!canceled) finishProcessing();
		if (output != null) output.close();
		done.countDown();
	}

	/**
	 * Stops the stage; e (may be null) is logged.
	 */
	public void cancel(Exception e) {
		if (canceled) return;
		canceled = true;
		if (e != null) Logger.getLogger().log(e);
		input.cancel();
		if (output != null) output.cancel();
	}

	/**
	 * Waits until all workers ended; true when the stage was not cancelled.
	 */
	public boolean waitForFinish() throws InterruptedException {
		done.await();
		return !canceled;
	}

	protected abstract void finishProcessing();

	protected abstract int getNrOfThreads();

	protected abstract String getThreadPoolName();

	/**
	 * Returns null on success, otherwise the error.
	 */
	protected abstract Throwable process(QueueElement element);
}
