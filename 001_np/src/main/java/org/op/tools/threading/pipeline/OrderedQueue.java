package org.op.tools.threading.pipeline;

import java.util.HashMap;

/**
 * Queue whose elements come out in the order of their index (0, 1, 2, ...), whatever order
 * they are put in. put() waits while the element is WINDOW or more ahead of the next one to
 * come out. close() ends the input; cancel() drops everything and wakes all waiting threads.
 */
public class OrderedQueue {

	private static final int WINDOW = 16;

	private final HashMap<Integer, QueueElement> elements = new HashMap<Integer, QueueElement>();
	private int next = 0;
	private boolean closed = false;
	private boolean canceled = false;

	/**
	 * False when the queue is cancelled (the element is not taken).
	 */
	public synchronized boolean put(QueueElement e) {
		try {
			while (!canceled && e.getQueueIndex() >= next + WINDOW) wait();
		} catch (InterruptedException ex) {
			cancel();
		}
		if (canceled) return false;
		elements.put(e.getQueueIndex(), e);
		notifyAll();
		return true;
	}

	/**
	 * The element with the next index, waiting for it; null once the queue is closed and
	 * drained, or cancelled.
	 */
	public synchronized QueueElement take() {
		try {
			while (!canceled && !closed && !elements.containsKey(next)) wait();
		} catch (InterruptedException ex) {
			cancel();
		}
		final QueueElement e = canceled ? null : elements.remove(next);
		if (e != null) {
			next++;
			notifyAll();
		}
		return e;
	}

	public synchronized void close() {
		closed = true;
		notifyAll();
	}

	public synchronized void cancel() {
		canceled = true;
		elements.clear();
		notifyAll();
	}

	public synchronized boolean isCanceled() {
		return canceled;
	}
}
