/*
 * Runs the background decoding that feeds the player's frame cache. getNew disposes the previous
 * instance, so only the newest buffer keeps working. start stops any earlier run, then builds a
 * filter stage and a QpVideoFramesCacher, plus a reader thread that decodes from the start frame
 * at a reduced size. stop cancels the pipeline and empties the cache. The running and finished
 * flags form the state read by FramesCache.getFrame; a semaphore makes start calls run one at a
 * time.
 */
package org.op.video.player;

import java.util.concurrent.Semaphore;

import org.op.opencv.CvTools;
import org.op.tools.app.JavaApplication;
import org.op.tools.numbers.MathTools;
import org.op.tools.threading.ThreadTools;
import org.op.tools.threading.pipeline.OrderedQueue;
import org.op.tools.threading.pipeline.PipelineProcessor;
import org.op.tools.threading.pipeline.QueueElement;
import org.op.tools.threading.pipeline.QueueProcessor;
import org.op.video.job.Job;
import org.op.video.processor.Image2Process;
import org.op.video.processor.Preview;
import org.op.video.processor.ffmpeg.QpVideoFramesReaderBase;
import org.opencv.core.Mat;

/**
 * singleton that keeps the cache of finished images
 *
 *
 */
public class VideoFramesBuffer {

    private static VideoFramesBuffer instance = null;

    /**
     * Disposing the old instance cancels its pipeline and cache before the new one replaces it.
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
     * First frame index of the current run; FramesCache treats a missing lower index as
     * unavailable.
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
     * Returns true only when the width, after MathTools.getAsMultipleOf with 8, differs from the
     * stored one; the new width takes effect on the next start.
     */
    public boolean setVidWidth(final int vidWidth) {
        final int newWidth = MathTools.getAsMultipleOf(vidWidth, 8);
        if (newWidth != this.vidWidth) {
            this.vidWidth = newWidth;
            return true;
        }
        return false;
    }

    /**
     * Starts a buffering run at startFrame (stopping the previous one): a reader thread feeds the
     * job's frames through the filter stage (the job's filters only when previewFilters) into the
     * cacher, which fills a new FramesCache. A run that reads to the end marks the buffer finished.
     */
    public void start(final int startFrame, final boolean previewFilters) {
        semaphore.acquireUninterruptibly();
        try {
            // stop runs before the disposed check, so calling start on a disposed buffer still
            // ends its current run.
            stop();
            if (disposed || job == null) {
                return;
            }
            // Keeping the job in a local means a later setJob does not change the job this run
            // uses.
            final Job j = job;
            // The width is the configured width capped by the source width made a multiple of 8.
            // The height keeps the aspect ratio and is rounded to an even number of at least 2.
            // Example: w 800 and ratio 16/9 give 800/1.777 = 450, then 225 rounded, then 450.
            final int w = Math.min(vidWidth, MathTools.getAsMultipleOf((int) j.getOriginalSize().width, 8));
            final int h = Math.max(2, (int) Math.round(w / j.getOriginalAspectRatio() / 2) * 2);
            final Preview preview = previewFilters ? new Preview() : null;
            final OrderedQueue input = new OrderedQueue();
            final QueueProcessor filter = new QueueProcessor(input) {
                @Override
                protected void finishProcessing() {
                }

                @Override
                protected int getNrOfThreads() {
                    return 1;
                }

                @Override
                protected String getThreadPoolName() {
                    return "VideoFramesFilter";
                }

                @Override
                protected Throwable process(final QueueElement element) {
                    final Image2Process frame = (Image2Process) element;
                    final Mat original = frame.getMat();
                    frame.setMeta("originalframe", original);
                    Mat filtered = original;
                    if (preview != null) {
                        // The speed part's output multiply count is stored on each frame;
                        // FramesCache skips frames whose count is not positive.
                        frame.setOutputMultiplyCount(Preview.getJobParts(j, frame.getFrameIndex()).getSpeed().getOutputMultiplyCount(frame.getFrameIndex()));
                        try {
                            // If a filter throws, the error is logged and the unfiltered original
                            // is used.
                            filtered = preview.apply(j, original, frame.getFrameIndex());
                        } catch (final Exception e) {
                            JavaApplication.log(e);
                        }
                    }
                    // the cacher releases the filtered mat, so it must not be the original
                    frame.setMat(filtered == original ? original.clone() : filtered);
                    return null;
                }
            };
            final QpVideoFramesCacher cacher = new QpVideoFramesCacher(j, filter.getOutput(), this, 0, 0);
            final PipelineProcessor run = new PipelineProcessor(filter, cacher);
            // The cache, start index and cacher are all assigned before the state becomes running
            // and the pipeline starts.
            framesCache = FramesCache.getFramesCache(this);
            startFrameIndex = startFrame;
            pipeline = run;
            currentCacher = cacher;
            setState(true, false);
            run.start();
            ThreadTools.runInThread(() -> {
                final QpVideoFramesReaderBase reader = new QpVideoFramesReaderBase(j, startFrame, w, h);
                Mat mat;
                // Frames are numbered from 0 for the queue order and from startFrame for the video
                // index. Reading stops at the end of the stream or when the input queue is
                // cancelled.
                for (int i = 0; !input.isCanceled() && (mat = reader.read()) != null; i++) {
                    // A rejected put means the queue no longer takes frames, so the Mat is
                    // released here.
                    if (!input.put(new Image2Process(i, startFrame + i, mat, j))) {
                        CvTools.release(mat);
                    }
                }
                reader.close();
                // Closing the input lets the pipeline drain and finish.
                input.close();
                try {
                    // Only a run that finishes normally and is still current marks the buffer
                    // finished; a stopped or replaced run leaves the state alone.
                    if (run.waitForFinish()) {
                        markFinishedIfCurrent(this, cacher);
                    }
                } catch (final InterruptedException e) {
                }
            });
        } finally {
            semaphore.release();
        }
    }

    public void stop() {
        // Clears both flags, cancels the pipeline, then cancels the cache and empties it, which
        // also frees its Mats. The pipeline field stays set, so a later stop cancels it again.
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
    static void markFinishedIfCurrent(final VideoFramesBuffer buffer, final QpVideoFramesCacher cacher) {
        // The identity check keeps an old reader thread that finishes late from marking a newer
        // run as finished.
        if (cacher == buffer.currentCacher) {
            buffer.setState(false, true);
        }
    }
}
