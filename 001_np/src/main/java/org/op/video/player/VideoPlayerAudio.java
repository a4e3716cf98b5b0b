/*
 * Plays the job's audio track through a Java Sound Clip kept in step with the video by frame
 * index. init checks that the audio can be decoded. It then loads an extracted audio file, or
 * starts extraction and retries once the job reports the file; the clip is opened on the JavaFX
 * thread. Jobs whose audio is missing, cannot be decoded or fails to open are recorded in a static
 * list, so later players skip them. Without a clip, mute, seek and playPause do nothing.
 */
package org.op.video.player;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

import org.op.tools.app.JavaApplication;
import org.op.tools.observers.Delegs;
import org.op.tools.threading.ThreadTools;
import org.op.video.job.Job;
import org.op.video.processor.ffmpeg.AudioExtractor;

public class VideoPlayerAudio {

    AudioInputStream audioStream = null;
    Clip clip = null;
    /**
     * Invoked after a clip has been opened successfully.
     */
    public final ArrayList<Delegs.VoidObserver> obsAudioExtraction = new ArrayList<Delegs.VoidObserver>();
    final Job job;
    private boolean playing = false;
    private boolean muted = false;
    /**
     * Shared by all players; init never retries a job listed here.
     */
    static CopyOnWriteArrayList<Job> noAudioJobs = new CopyOnWriteArrayList<Job>();
    AudioExtractor extractor = null;

    public VideoPlayerAudio(final Job job) {
        this.job = job;
    }

    /**
     * Aborts a pending extraction, then stops, flushes and closes the clip; stream close errors are
     * ignored.
     */
    public void dispose() {
        if (extractor != null) {
            extractor.abort();
        }

        if (clip != null) {
            clip.stop();
            clip.flush();
            clip.close();
            try {
                audioStream.close();
            } catch (final IOException e) {
            }
        }
    }

    public boolean hasAudioClip() {
        if (clip != null) {
            return true;
        }
        return false;
    }

    public void init() {
        if (noAudioJobs.contains(job)) {
            return;
        }
        if (job.getVideoInfo() == null || job.getVideoInfo().getAudio() == null
                || !job.getVideoInfo().getAudio().isDecodable()) {
            noAudioJobs.add(job);
            return;
        }

        // Loading runs on another thread because it may ask the job to extract the audio file.
        ThreadTools.runInThread(new AudioLoader(this));
    }

    public boolean isPlaying() {
        return playing;
    }

    public void mute(final boolean mute, final int frameIndex) {
        if (clip != null) {
            if (mute != muted) {
                muted = mute;

                ((BooleanControl) clip.getControl(BooleanControl.Type.MUTE)).setValue(muted);
                // Only a change of state acts; unmuting seeks the clip to frameIndex so sound
                // resumes in step with the video.
                if (!muted) {
                    seek(frameIndex);
                }
            }
        }
    }

    public void playPause(final boolean play, final int frameIndex) {
        if (clip != null) {
            if (play) {
                // If seek or start throws, playing stays unchanged.
                try {
                    seek(frameIndex);
                    clip.start();
                    playing = true;
                } catch (final Exception e) {
                }
            } else {
                clip.stop();

                playing = false;
            }
        }
    }

    public void seek(final int frameIndex) {
        if (clip != null) {
            try {
                // The position is frameIndex / fps seconds, in microseconds; for example frame 50
                // at 25 fps gives 2,000,000. If this throws, the position stays as it was.
                clip.setMicrosecondPosition((long) (frameIndex * 1E06 / job.getFps()));
            } catch (final Exception e) {
                return;
            }
        }
    }

    public void setPlaying(final boolean b) {
        playing = b;
    }

    final void notifyAudioObservers() {
        for (final Delegs.VoidObserver obs : obsAudioExtraction) {
            obs.invoke();
        }
    }

    // opens the extracted audio file as clip; on failure the job is marked as having no audio
    static void openClip(final VideoPlayerAudio audio, final File audioFile) {
        try {
            if (audioFile != null) {
                audio.audioStream = AudioSystem.getAudioInputStream(audioFile);
                final AudioFormat format = audio.audioStream.getFormat();
                audio.clip = (Clip) AudioSystem.getLine(new DataLine.Info(Clip.class, format));
                audio.clip.open(audio.audioStream);
                // mute(false, 0) changes nothing unless the player is marked muted; in that case
                // it unmutes and seeks to the start.
                audio.mute(false, 0);
                audio.notifyAudioObservers();
            }
        } catch (final Exception e) {
            JavaApplication.log("Audio Error: " + audioFile.getName());
            // A failure marks the job as having no audio, drops the clip, closes the stream and
            // deletes the audio file, so init will not try again.
            noAudioJobs.add(audio.job);
            audio.clip = null;
            try {
                if (audio.audioStream != null) {
                    audio.audioStream.close();
                }
                if (audioFile != null) {
                    audioFile.delete();
                }
            } catch (final Exception e1) {
            }
        }
    }

    private static final class AudioLoader implements Runnable {

        final VideoPlayerAudio audioPlayer;

        AudioLoader(final VideoPlayerAudio audioPlayer) {
            this.audioPlayer = audioPlayer;
        }

        @Override
        public final void run() {
            final File audioFile = audioPlayer.job.getAudioFile();

            // While no audio file exists, an observer runs init again once the job gets the file.
            // Extraction is started, and the extractor is kept so dispose can abort it.
            if (audioFile == null) {
                audioPlayer.job.observersGotAudioFile.add(new Delegs.VoidObserver() {

                    @Override
                    public final void invoke() {
                        audioPlayer.init();

                    }
                });
                audioPlayer.extractor = audioPlayer.job.startExtractAudioFile();
                return;
            }

            // Opening the clip is posted to the JavaFX thread.
            Platform.runLater(new ClipOpener(audioPlayer, audioFile));
        }
    }

    /**
     * Opens the extracted audio file as clip (run on the FX thread).
     */
    private static final class ClipOpener implements Runnable {

        private final VideoPlayerAudio audioPlayer;
        private final File audioFile;

        ClipOpener(final VideoPlayerAudio audioPlayer, final File audioFile) {
            this.audioPlayer = audioPlayer;
            this.audioFile = audioFile;
        }

        @Override
        public void run() {
            openClip(audioPlayer, audioFile);
        }
    }
}
