/*
 * Tests a two-stage pipeline of QueueProcessors joined by OrderedQueues. A first stage with
 * several threads must still pass elements on in queue index order. A failing stage must stop the
 * pipeline and make put on the input queue return false.
 */
package org.op.tools.threading.pipeline;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class PipelineProcessorTest {

	static class Element implements QueueElement {
		final int index;
		Element(int index) { this.index = index; }
		@Override public int getQueueIndex() { return index; }
	}

	static class Stage extends QueueProcessor {
		final int threads;
		final int failAt;
		final List<Integer> seen = new ArrayList<Integer>();
		Stage(OrderedQueue in, int threads, int failAt) { super(in); this.threads = threads; this.failAt = failAt; }
		/**
		 * -1 marks the call of finishProcessing, so a full run's list ends with it.
		 */
		@Override protected void finishProcessing() { seen.add(-1); }
		@Override protected int getNrOfThreads() { return threads; }
		@Override protected String getThreadPoolName() { return "PipelineTest" + threads; }
		@Override protected Throwable process(QueueElement e) {
			// A random pause of 0 to 4 ms changes when the threads finish, so the order of the
			// output can only come from the queue.
			try { Thread.sleep(new Random().nextInt(5)); } catch (InterruptedException ex) { }
			if (e.getQueueIndex() == failAt) return new Exception("fail");
			synchronized (seen) { seen.add(e.getQueueIndex()); }
			return null;
		}
	}

	@Test
	public void elementsLeaveInIndexOrderThroughSeveralThreads() throws Exception {
		final OrderedQueue in = new OrderedQueue();
		final Stage filter = new Stage(in, 4, -1);
		final Stage last = new Stage(filter.getOutput(), 1, -1);
		final PipelineProcessor p = new PipelineProcessor(filter, last);
		p.start();
		final List<Integer> expected = new ArrayList<Integer>();
		for (int i = 0; i < 50; i++) {
			assertTrue(in.put(new Element(i)));
			expected.add(i);
		}
		in.close();
		assertTrue(p.waitForFinish());
		expected.add(-1);
		assertEquals(expected, last.seen);
	}

	@Test
	public void failingStageCancelsPipelineAndProducer() throws Exception {
		final OrderedQueue in = new OrderedQueue();
		final Stage filter = new Stage(in, 2, -1);
		final Stage last = new Stage(filter.getOutput(), 1, 3);
		final PipelineProcessor p = new PipelineProcessor(filter, last);
		p.start();
		int i = 0;
		while (in.put(new Element(i))) i++;
		assertFalse(p.waitForFinish());
		// Elements 0 to 2 pass the last stage before 3 fails, nothing after 3 is recorded, and the
		// missing -1 shows finishProcessing did not run.
		assertEquals(List.of(0, 1, 2), last.seen);
	}
}
