/*
 * Tests the threading helpers. ThreadedProcessor spreads tasks over a named pool and reports
 * errors, progress and a finish count. NpThreadPool caches one executor per name, ThreadTools runs
 * work with a time limit, and SemaphoreTools acquires with a timeout.
 */
package org.op.tools.threading;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

public class ThreadingTest {

	@Test
	public void threadedProcessorRunsAllItemsAndReportsProgressAndFinish() throws Exception {
		final ThreadedProcessor p = new ThreadedProcessor() {
			@Override public String getThreadPoolName() { return "ThreadingTest"; }
			@Override public int getThreadPoolSize() { return 3; }
			// Even tasks succeed and odd ones fail, so of the ten tasks 0 to 9, five succeed and
			// five report an error.
			@Override public boolean doProcess(Object task) { return (Integer) task % 2 == 0; }
		};
		final List<Object> errors = new CopyOnWriteArrayList<Object>();
		final List<String> progress = new CopyOnWriteArrayList<String>();
		// This is written in the finish callback on a pool thread and read after the latch, which
		// orders the write before the read.
		final int[] finishedOk = { -1 };
		final CountDownLatch finished = new CountDownLatch(1);
		p.observersError.add(errors::add);
		p.observersProgress.add((done, total) -> progress.add(done + "/" + total));
		p.observersFinished.add(ok -> { finishedOk[0] = ok; finished.countDown(); });
		p.beginProcess(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9));
		assertTrue(finished.await(5, TimeUnit.SECONDS));
		assertEquals(5, finishedOk[0]);
		assertEquals(5, errors.size());
		assertTrue(progress.contains("10/10"));
	}

	@Test
	public void npThreadPoolKeepsExecutorPerNameUntilRecreated() {
		final NpThreadPool pool = NpThreadPool.getInstance();
		final ExecutorService e = pool.getExecutor("NpThreadPoolTest", 2);
		// A second request under the same name returns the cached executor and ignores the new
		// size; passing true builds a new executor and shuts the old one down.
		assertSame(e, pool.getExecutor("NpThreadPoolTest", 5));
		assertNotSame(e, pool.getExecutor("NpThreadPoolTest", 2, true));
		assertTrue(e.isShutdown());
	}

	@Test
	public void threadToolsReturnsResultOrTimesOut() throws Exception {
		assertEquals("ok", ThreadTools.executeTimeout(() -> "ok", 2000, ""));
		try {
			// The one-second sleep is longer than the 50 ms limit, so a TimeoutException is
			// expected; reaching fail means no timeout happened.
			ThreadTools.executeTimeout(() -> ThreadTools.sleep(1000), 50);
			fail();
		} catch (TimeoutException e) {
		}
		// executeTimeoutSafely is expected to return null on success and a non-null value when the
		// work throws.
		assertNull(ThreadTools.executeTimeoutSafely(() -> {}, 2000));
		assertTrue(ThreadTools.executeTimeoutSafely(() -> { throw new IllegalStateException(); }, 2000) != null);
	}

	@Test
	public void semaphoreToolsAcquireWithTimeout() {
		final Semaphore sem = new Semaphore(1);
		assertTrue(SemaphoreTools.acquire(sem));
		// The only permit is held, so acquiring within 50 ms fails until it is released.
		assertFalse(SemaphoreTools.acquire(sem, 1, 50));
		sem.release();
		assertTrue(SemaphoreTools.acquire(sem, 1, 50));
	}
}
