/*
 * Another way to play audio: it runs an external ffplay process on the job's input file, without a
 * display, starting at a frame's timestamp. Pausing or muting kills the process, and a later play
 * starts a new one at the new position; there is no seeking while playing. Errors are printed or
 * swallowed.
 */
package org.op.video.player;

import org.op.tools.misc.StringTools;
import org.op.video.job.Job;
import org.op.video.processor.ffmpeg.QpVideoFramesReaderBase;
import org.op.video.processor.ffmpeg.execute.FfPlayExecutor;

public class VideoPlayerAudioFfPlay {

    private Job job;

    private boolean playing = false;
    private boolean muted = false;

    private FfPlayExecutor ffPlayExecutor = null;

    public VideoPlayerAudioFfPlay(final Job job) {
        this.job = job;
    }

    /**
     * Errors are ignored, including the null executor before the first play.
     */
    private void destroyExecutor() {
        try {
            ffPlayExecutor.destroy(false);
        } catch (Exception e) {
        }
    }

    public void dispose() {
        destroyExecutor();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The finalizer also kills the process in case dispose was never called.
        destroyExecutor();
    }

    public boolean hasAudioClip() {
        try {
            // Audio counts as present whenever the video info lists an audio stream; any error
            // while reading it counts as no audio.
            if (job.getVideoInfo().getAudio() != null) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void mute(final boolean mute, final int frameIndex) {

        if (hasAudioClip() && mute != muted) {
            muted = mute;
            // Muting stops the process; unmuting starts a new one at frameIndex.
            if (muted) {
                playPause(false, 0);
            } else {
                playPause(true, frameIndex);
            }
        }

    }

    public void playPause(final boolean play, final int frameIndex) {

        if (!hasAudioClip()) {
            return;
        }
        // A call that asks for the current state does nothing, so play while already playing does
        // not seek.
        if (play == playing) {
            return;
        }

        // Any running process is killed before a new one starts, and also when stopping.
        destroyExecutor();
        if (play) {
            try {
                long startMs = QpVideoFramesReaderBase.getMsTimeStamp(frameIndex, job);
                // A negative timestamp is clamped to 0.
                startMs = Math.max(startMs, 0);
                final String start = StringTools.getMsToTimeString(startMs);

                ffPlayExecutor = FfPlayExecutor.create();
                ffPlayExecutor.addArgument("-nodisp");
                ffPlayExecutor.addArgument("-ss");
                ffPlayExecutor.addArgument(start);
                ffPlayExecutor.addArgument("-i");
                ffPlayExecutor.addArgument(job.getInputFile().getReadFileName());

                System.out.println("Audio play at " + start);
                ffPlayExecutor.execute(true, "audio");

                // playing becomes true only after execute returns without an exception.
                playing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            System.out.println("Audio stop");
            playing = false;
        }

    }

    public void setPlaying(final boolean b) {
        playing = b;
    }

}
