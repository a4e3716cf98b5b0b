/*
 * Holds one decoded frame for the player cache: the original Mat kept as a JMat, JavaFX images of
 * the original and filtered versions, and the time of the latest access. FramesCache reads
 * getLastUse to choose which frame to evict, so the image and Mat getters refresh that time.
 * releaseMat frees the native Mat when the frame leaves the cache.
 */
package org.op.video.player;

import javafx.scene.image.Image;

import org.op.opencv.CvTools;
import org.op.opencv.JMat;
import org.op.video.tools.FxCvTools;
import org.opencv.core.Mat;

public class CachedFrame {

    private final JMat frameMat;
    private final Image frame, filteredFrame;
    private final Integer frameIndex;
    /**
     * -1 means the frame has not been read since it was created; FramesCache counts and evicts
     * only entries with a positive value.
     */
    private long lastUse = -1;

    private final int outMultiplyCount;

    public CachedFrame(int frameIndex, Mat frameOriginalMat, Mat frameFilteredMat, int outMultiplyCount) {
        // A JMat is adopted as is; any other Mat is cloned into a JMat and then released, so the
        // caller must not use a non-JMat argument afterwards.
        if (frameOriginalMat instanceof JMat) {
            this.frameMat = (JMat) frameOriginalMat;
        } else {
            this.frameMat = CvTools.clone(frameOriginalMat);
            CvTools.release(frameOriginalMat);
        }

        this.outMultiplyCount = outMultiplyCount;
        this.frameIndex = frameIndex;
        frame = FxCvTools.getImage(frameMat);
        // The filtered Mat is not stored in a field, so the caller keeps ownership of it and must
        // release it.
        filteredFrame = FxCvTools.getImage(frameFilteredMat);

    }

    public Image getFilteredFrame() {
        lastUse = System.currentTimeMillis();
        return filteredFrame;
    }

    public Image getFrame() {
        lastUse = System.currentTimeMillis();
        return frame;
    }

    public Integer getFrameIndex() {
        return frameIndex;
    }

    public JMat getFrameMat() {

        lastUse = System.currentTimeMillis();
        return frameMat;
    }

    public long getLastUse() {
        return lastUse;
    }

    public int getOutMultiplyCount() {
        return outMultiplyCount;
    }

    public void releaseMat() {
        CvTools.release(frameMat);
    }

}
