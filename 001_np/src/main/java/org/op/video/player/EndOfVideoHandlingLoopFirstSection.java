/*
 * Decides when playback has passed the end of the job's first cut section or of the whole video.
 * It then jumps the player back to that section's start frame and resumes playing. The click-play
 * case and the while-playing case use the same jump. Exceptions are swallowed everywhere, so a job
 * that cannot be read leads to no jump.
 */
package org.op.video.player;

import org.op.video.job.CutSection;

/**
 * at the end, playback restarts at the start of the first section
 */
public class EndOfVideoHandlingLoopFirstSection extends EndOfVideoHandling {

    /**
     * Any exception while reading the job, its section list or the first element gives null.
     */
    protected CutSection getJobFirstCutSection(final VideoPlayerC player) {
        try {
            return player.getJob().getCutSections().get(0);
        } catch (final Exception e) {
            return null;
        }
    }

    protected void goToFirstFrameInSection(final VideoPlayerC player) {
        try {
            // A null first section throws here, and the exception is caught below, so nothing
            // happens.
            final int startFrame = getJobFirstCutSection(player).getStartFrame();
            // The player is stopped only when the start frame is not already in the frame cache; a
            // cached start frame is shown without stopping first.
            if (!player.getVfb().getFramesCache().hasFrameInCache(startFrame)) {
                player.stop();
            }
            player.setShowFrameIndex(player.getUi(), startFrame, false);
            player.setPlaying(player.getUi(), true, true);
        } catch (final Exception e) {
        }
    }

    @Override
    public void handleEndOfVideoClickPlay(final VideoPlayerC player) {
        goToFirstFrameInSection(player);
    }

    @Override
    public void handleEndOfVideoWhilePlaying(final VideoPlayerC player) {
        goToFirstFrameInSection(player);
    }

    @Override
    public boolean isReachedEndOfVideo(final VideoPlayerC player) {
        try {
            final int requestedStartIndex = player.getUserRequestedStartPlayFrameIndex();
            final CutSection firstSection = getJobFirstCutSection(player);
            if (firstSection == null) {
                return false;
            }
            // The end is reached when the user started at or before the section end and the shown
            // frame has reached that end, or when the shown frame is the job's last frame.
            // Example: section end 200, requested start 50, shown frame 200 gives true. With a
            // requested start of 300 the section rule does not apply, so only the last frame ends
            // playback.
            if (!(requestedStartIndex <= firstSection.getEndFrame() && player.getShowFrameIndex() >= firstSection.getEndFrame())
                    && !(player.getShowFrameIndex() >= player.getJob().getFramesCount() - 1)) {
                return false;
            }
            return true;
        } catch (final Exception e) {
        }
        // An exception during the check counts as the end being reached.
        return true;
    }

}
