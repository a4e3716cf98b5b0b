package org.op.video.player;

import java.util.concurrent.locks.LockSupport;

import org.op.tools.threading.ThreadTools;
import org.op.video.job.Job;
import org.op.video.processor.Preview;

/**
 * Player controller: gets the frames of its ui's job from a VideoFramesBuffer and shows them on
 * the ui, on request (seek, frame steps) or, while playing, at the job's fps on its own timer
 * thread. showFrameIndex is the index of the next frame to show.
 */
public class VideoPlayerC {

    /** Only one buffer is live at a time, so the players take turns in fetching frames. */
    private static final Object FETCH_LOCK = new Object();
    private static final EndOfVideoHandling STOP_AT_END = new EndOfVideoHandling();
    private static final EndOfVideoHandling LOOP_FIRST_SECTION = new EndOfVideoHandlingLoopFirstSection();
    /** Only one player plays at a time. */
    private static volatile VideoPlayerC playingPlayer = null;

    private volatile VideoPlayerUi ui = null;
    private volatile VideoFramesBuffer vfb = null;
    private volatile boolean playing = false, previewFilters = false, firstFrameShown = false, rebuffer = false, reshow = false;
    private volatile int showFrameIndex = 0, userRequestedStartPlayFrameIndex = 0;
    /** Counts seeks, so a seek to the frame being fetched also replaces the request. */
    private volatile int seeks = 0;
    /** Index of the frame on screen; -1 after a seek. */
    private volatile int shownFrameIndex = -1;
    private boolean showRequested = false, atEnd = false, late = false;
    private PlayerShowingImageSet shown = null;
    private Thread thread = null;

    /**
     * The filters changed: shows the current frame again, filtered.
     */
    public void applyFilters() {
        if (previewFilters) {
            startBuffering();
        }
    }

    public void setUi(VideoPlayerUi ui) {
        this.ui = ui;
    }

    public VideoPlayerUi getUi() {
        return ui;
    }

    public void setPlaying(VideoPlayerUi ui, boolean playing, boolean updateUi) {
        setPlaying(ui, playing, updateUi, false);
    }

    /**
     * userClick: play was asked for by the user, so at the end of the video the end handling
     * decides where to play from.
     */
    public void setPlaying(VideoPlayerUi ui, boolean playing, boolean updateUi, boolean userClick) {
        this.ui = ui;
        if (playing && userClick) {
            final EndOfVideoHandling end = getEndOfVideoHandling();
            if (end.isReachedEndOfVideo(this)) {
                end.handleEndOfVideoClickPlay(this);
                return;
            }
            userRequestedStartPlayFrameIndex = showFrameIndex;
        }
        final VideoPlayerC other = playingPlayer;
        if (playing && other != null && other != this && other.playing) {
            other.setPlaying(other.ui, false, true);
        }
        final boolean changed = playing != this.playing;
        this.playing = playing;
        if (playing) {
            playingPlayer = this;
        }
        if (updateUi) {
            ui.setIsPlaying(playing, false);
        }
        if (changed && ui.isAudioPlay()) {
            ui.setIsPlayingSound(playing);
        }
        wake();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * shown false makes the next shown frame hide the loading image.
     */
    public void setFirstFrameShown(VideoPlayerUi ui, boolean shown) {
        this.ui = ui;
        firstFrameShown = shown;
    }

    /**
     * Seek: the next frame shown (or played) is frameIndex; playing sound follows.
     */
    public void setShowFrameIndex(VideoPlayerUi ui, int frameIndex, boolean fromSlider) {
        this.ui = ui;
        showFrameIndex = Math.max(0, frameIndex);
        shownFrameIndex = -1;
        seeks++;
        if (playing && ui.isAudioPlay()) {
            ui.setIsPlayingSound(false);
            ui.setIsPlayingSound(true);
        }
    }

    public int getShowFrameIndex() {
        return showFrameIndex;
    }

    public void showNextFrame(VideoPlayerUi ui, boolean updateSlider) {
        this.ui = ui;
        requestShow();
    }

    public void showPrevFrame(VideoPlayerUi ui) {
        this.ui = ui;
        int i = Math.max(0, showFrameIndex - 2);
        // back past the frames the preview skips
        final Job job = getJob();
        while (i > 0 && job != null && getOutCount(job, i) == 0) {
            i--;
        }
        showFrameIndex = i;
        requestShow();
    }

    public double getFps(boolean skipDropFrames) {
        final Job job = getJob();
        return job != null && job.getFps() > 0 ? job.getFps() : 25;
    }

    public int getJobFramesCount() {
        final Job job = getJob();
        return job != null ? Math.max(1, job.getFramesCount()) : 1;
    }

    /**
     * Buffers again from the current frame (e.g. after a filter change) and shows that frame again.
     */
    public void startBuffering() {
        rebuffer = true;
        reshow = true;
        requestShow();
    }

    public void setPreviewFilters(boolean p) {
        if (p != previewFilters) {
            previewFilters = p;
            startBuffering();
        }
    }

    /**
     * Stops playing and buffering.
     */
    public void stop() {
        final boolean wasPlaying = playing;
        playing = false;
        final VideoPlayerUi u = ui;
        if (wasPlaying && u != null && u.isAudioPlay()) {
            u.setIsPlayingSound(false);
        }
        final VideoFramesBuffer b = vfb;
        if (b != null) {
            b.stop();
        }
    }

    public Job getJob() {
        final VideoPlayerUi u = ui;
        return u != null ? u.getJob() : null;
    }

    public VideoFramesBuffer getVfb() {
        return vfb;
    }

    public int getUserRequestedStartPlayFrameIndex() {
        return userRequestedStartPlayFrameIndex;
    }

    /**
     * Loops the first cut section when the job has cut sections, else stops at the end.
     */
    EndOfVideoHandling getEndOfVideoHandling() {
        final Job job = getJob();
        return job != null && job.getCutSections() != null && !job.getCutSections().isEmpty() ? LOOP_FIRST_SECTION
                : STOP_AT_END;
    }

    private synchronized void requestShow() {
        showRequested = true;
        wake();
    }

    private synchronized void wake() {
        if (thread == null) {
            thread = new Thread(this::run, "VideoPlayerC");
            thread.setDaemon(true);
            thread.start();
        }
        notifyAll();
    }

    /**
     * The timer thread: shows requested frames, and while playing one frame per 1/fps s.
     */
    private void run() {
        while (true) {
            synchronized (this) {
                while (!playing && !showRequested) {
                    try {
                        wait();
                    } catch (final InterruptedException e) {
                        return;
                    }
                }
                showRequested = false;
            }
            // after a filter change the frame on screen (also one that was being fetched) comes again
            if (reshow) {
                reshow = false;
                if (shownFrameIndex >= 0) {
                    showFrameIndex = shownFrameIndex;
                }
            }
            final long start = System.nanoTime();
            final boolean play = playing;
            int periods = 0;
            final EndOfVideoHandling end = getEndOfVideoHandling();
            if (play && end.isReachedEndOfVideo(this)) {
                end.handleEndOfVideoWhilePlaying(this);
            } else if ((periods = showNext()) == 0 && play && atEnd) {
                // the stream ended before the frame count said
                showFrameIndex = getJobFramesCount();
                end.handleEndOfVideoWhilePlaying(this);
            }
            if (play) {
                LockSupport.parkNanos(start + (long) (Math.max(1, periods) * 1e9 / getFps(false)) - System.nanoTime());
            }
        }
    }

    /**
     * How many frame periods the frame stays on screen: its speed count while the fixes are
     * previewed, where the cache skips frames of count 0.
     */
    private int getOutCount(final Job job, final int frameIndex) {
        return previewFilters ? Preview.getJobParts(job, frameIndex).getSpeed().getOutputMultiplyCount(frameIndex) : 1;
    }

    /**
     * Shows the frame at showFrameIndex (or the next one that is not skipped) and moves the index on
     * past it; returns the frame's periods on screen, 0 when it is not available.
     */
    private int showNext() {
        final VideoPlayerUi u = ui;
        final Job job = getJob();
        if (u == null || job == null) {
            return 0;
        }
        final int index = showFrameIndex, seek = seeks;
        final PlayerShowingImageSet set = fetch(u, job, index, seek);
        if (set == null) {
            return 0;
        }
        int shownIndex = index;
        while (shownIndex < job.getFramesCount() - 1 && getOutCount(job, shownIndex) == 0) {
            shownIndex++;
        }
        if (showFrameIndex == index && seeks == seek) {
            showFrameIndex = shownIndex + 1;
            shownFrameIndex = shownIndex;
        }
        job.setPlayerCurrentFrame(shownIndex);
        if (shown != null && shown.originalMat != set.originalMat) {
            shown.originalMat.setForceRetain(false);
        }
        shown = set;
        if (!firstFrameShown) {
            firstFrameShown = true;
            u.setIsLoading(false);
            u.hideLoadingImage();
        }
        u.showImage(set);
        return Math.max(1, getOutCount(job, shownIndex));
    }

    /**
     * Waits for the frame from the buffer, (re)starting buffering a few frames before it when the
     * buffer will not bring it. Null with atEnd set past the end of the video (or when buffering
     * keeps failing); null also when a seek replaced the request.
     */
    private PlayerShowingImageSet fetch(VideoPlayerUi u, Job job, int index, int seek) {
        synchronized (FETCH_LOCK) {
            atEnd = false;
            final long start = System.currentTimeMillis();
            boolean loading = false;
            int restarts = 0;
            while (index == showFrameIndex && seek == seeks) {
                if (index >= job.getFramesCount()) {
                    atEnd = true;
                    return null;
                }
                final VideoFramesBuffer b = vfb;
                if (b == null || b.disposed || b.job != job || b.getFramesCache() == null || rebuffer) {
                    restart(u, job, index);
                    restarts++;
                    continue;
                }
                try {
                    final PlayerShowingImageSet set = b.getFramesCache().getFrame(index);
                    if (set != null) {
                        if (late) {
                            late = false;
                            u.handlePlayingInRealtime(true);
                        }
                        return set;
                    }
                } catch (final FramesCacheException e) {
                    // a run from before the frame ended without it (or buffering keeps failing)
                    if ((restarts > 0 && b.isFinished()) || restarts > 3) {
                        atEnd = true;
                        return null;
                    }
                    restart(u, job, index);
                    restarts++;
                    continue;
                }
                if (!firstFrameShown && !loading) {
                    loading = true;
                    u.setIsLoading(true);
                }
                if (playing && !late && System.currentTimeMillis() - start > 250) {
                    late = true;
                    u.handlePlayingInRealtime(false);
                }
                ThreadTools.sleep(5);
            }
            return null;
        }
    }

    private void restart(VideoPlayerUi u, Job job, int index) {
        VideoFramesBuffer b = vfb;
        if (b == null || b.disposed) {
            b = VideoFramesBuffer.getNew();
        }
        b.setJob(job);
        b.setVidWidth(u.getPrefVideoWidth());
        rebuffer = false;
        vfb = b;
        b.start(Math.max(0, index - u.getNrFrameToFetchBeforeCurrent()), previewFilters);
    }
}
