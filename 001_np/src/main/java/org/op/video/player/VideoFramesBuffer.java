package org.op.video.player;

import java.util.concurrent.Semaphore;

import org.op.tools.numbers.MathTools;
import org.op.tools.threading.pipeline.PipelineProcessor;
import org.op.video.job.Job;

/**
 * singleton that keeps the cache of finished images
 *
 *
 */
public class VideoFramesBuffer {

    private static VideoFramesBuffer instance = null;

    /**
     * Synchronized so a single instance remains; the previous one is disposed, which stops its
     * pipeline and clears its cache.
     */
    public static synchronized VideoFramesBuffer getNew() {
        if (instance != null) {
            instance.dispose();
        }
        return instance = new VideoFramesBuffer();
    }

    FramesCache framesCache = null;
    int vidWidth = 800;
    PipelineProcessor pipeline = null;
    Job job = null;

    private volatile boolean running = false;
    private volatile boolean finished = false;
    /**
     * -1 until a buffering run sets its start frame.
     */
    volatile int startFrameIndex = -1;
    volatile QpVideoFramesCacher currentCacher = null;
    final Semaphore semaphore = new Semaphore(1);
    volatile boolean disposed = false;

    private VideoFramesBuffer() {
    }

    public void dispose() {
        disposed = true;
        stop();
    }

    public QpVideoFramesCacher getCurrentCacher() {
        return currentCacher;
    }

    public FramesCache getFramesCache() {
        return framesCache;
    }

    public int getStartBufferFrameIndex() {
        return startFrameIndex;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isRunning() {
        return running;
    }

    public void setJob(final Job j) {
        job = j;
    }

    final void setState(final boolean running, final boolean finished) {
        this.running = running;
        this.finished = finished;
    }

    /**
     * Width is passed through getAsMultipleOf with 8; true only when the stored width changed.
     */
    public boolean setVidWidth(final int vidWidth) {
        final int nw = MathTools.getAsMultipleOf(vidWidth, 8);
        if (nw != this.vidWidth) {
            this.vidWidth = nw;
            return true;
        }
        return false;
    }

    /**
     * Leaves both running and finished false. The cache is cancelled before clearing so a waiting
     * addFrame gives up and no frame lands after the clear.
     */
    public void stop() {
        setState(false, false);
        if (pipeline != null) {
            pipeline.cancel();
        }
        currentCacher = null; // release
        if (framesCache != null) {
            framesCache.cancel();
            framesCache.clear();
        }
    }

    // marks the buffer finished, but only if the given cacher is still the current one
    static void access$000(final VideoFramesBuffer buffer, final QpVideoFramesCacher cacher) {
        // A cacher already replaced by a newer run cannot mark the current run finished.
        if (cacher == buffer.currentCacher) {
            buffer.setState(false, true);
        }
    }
}
