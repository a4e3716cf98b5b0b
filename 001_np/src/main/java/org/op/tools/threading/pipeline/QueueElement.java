package org.op.tools.threading.pipeline;

/**
 * Element of an OrderedQueue.
 */
public interface QueueElement {

	/**
	 * Position in the stream: 0, 1, 2, ... without gaps.
	 */
	int getQueueIndex();
}
