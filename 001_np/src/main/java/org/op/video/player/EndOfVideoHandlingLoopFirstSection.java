package org.op.video.player;

import org.op.video.job.CutSection;

/**
 * at the end, playback restarts at the start of the first section
 */
public class EndOfVideoHandlingLoopFirstSection extends EndOfVideoHandling {

    /**
     * Null when the job has no cut sections or the lookup throws.
     */
    protected CutSection getJobFirstCutSection(final VideoPlayerC p) {
        try {
            return p.getJob().getCutSections().get(0);
        } catch (final Exception e) {
            return null;
        }
    }

    protected void goToFirstFrameInSection(final VideoPlayerC p) {
        // Any failure, including a missing first section, is swallowed and leaves playback as it
        // is.
        try {
            final int startFrame = getJobFirstCutSection(p).getStartFrame();
            // Playback is stopped first only when the section start is not cached.
            if (!p.getVfb().getFramesCache().hasFrameInCache(startFrame)) {
                p.stop();
            }
            p.setShowFrameIndex(p.getUi(), startFrame, false);
            p.setPlaying(p.getUi(), true, true);
        } catch (final Exception e) {
        }
    }

    @Override
    public void handleEndOfVideoClickPlay(final VideoPlayerC p) {
        goToFirstFrameInSection(p);
    }

    @Override
    public void handleEndOfVideoWhilePlaying(final VideoPlayerC p) {
        goToFirstFrameInSection(p);
    }

    /**
     * Reached when playback started at or before the section end and the shown frame got there, or
     * the shown frame is the video's last one; no section means false, an exception means true.
     */
    @Override
    public boolean isReachedEndOfVideo(final VideoPlayerC p) {
        try {
            final int srqIdx = p.getUserRequestedStartPlayFrameIndex();
            CutSection lastCs = null;

            lastCs = getJobFirstCutSection(p);
            if (lastCs == null) {
                return false;
            }
            if (!(srqIdx <= lastCs.getEndFrame() && p.getShowFrameIndex() >= lastCs.getEndFrame())
                    && !(p.getShowFrameIndex() >= p.getJob().getFramesCount() - 1)) {
                return false;
            }
            return true;
        } catch (final Exception e) {
        }
        return true;
    }

}
