/*
 * The last pipeline stage of a buffering run. On a single thread it turns each filtered element
 * into a CachedFrame and adds it to the buffer's FramesCache. addFrame can wait while the cache is
 * full, which holds back this stage. Cancelling the stage also stops the buffer.
 */
package org.op.video.player;

import org.op.opencv.CvTools;
import org.op.tools.threading.pipeline.OrderedQueue;
import org.op.tools.threading.pipeline.QueueElement;
import org.op.tools.threading.pipeline.QueueProcessor;
import org.op.video.job.Job;
import org.op.video.processor.Image2Process;
import org.opencv.core.Mat;

public class QpVideoFramesCacher extends QueueProcessor {

    private VideoFramesBuffer buffer;

    /**
     * Only the queue and the buffer are used; the job, the multiply count and the offset are
     * accepted but not stored.
     */
    public QpVideoFramesCacher(final Job job,
            final OrderedQueue queue,
            final VideoFramesBuffer buffer,
            final int filterChainMultiplyCounts,
            final int frameExtraOffset)

    {
        super(queue);

        this.buffer = buffer;
    }

    @Override
    public void cancel(final Exception e) {
        // The canceled check makes sure repeated cancels stop the buffer only once.
        if (!canceled) {
            super.cancel(e);
            buffer.stop();
        }
    }

    @Override
    protected void finishProcessing() {
    }

    @Override
    protected int getNrOfThreads() {
        return 1;
    }

    @Override
    protected String getThreadPoolName() {
        return getClass().getName();
    }

    @Override
    protected Throwable process(final QueueElement element) {
        final Image2Process frame = (Image2Process) element;
        if (frame != null && frame.getMat() != null) {
            final Mat afterFilters = frame.getMat();
            // The original Mat stored under "originalframe" by the filter stage is handed over to
            // the CachedFrame.
            final Mat originalframe = (Mat) frame.getMeta("originalframe");
            final int index = frame.getFrameIndex();
            final CachedFrame cf = new CachedFrame(index, originalframe, afterFilters, frame.getOutputMultiplyCount());
            // The filtered Mat is released once it has been converted to an image. The filter
            // stage clones it when it is the same object as the original, so the cached original
            // is not freed here.
            CvTools.release(afterFilters);
            final boolean ok = buffer.getFramesCache().addFrame(cf);
            // A refused add means the cache was cancelled; the Mat is freed here and a failure is
            // returned for this element.
            if (!ok) {
                cf.releaseMat();
                return new Exception("vfBuffer.getFramesCache().addFrame(cf)==FALSE");
            }

        }
        return null;
    }

}
