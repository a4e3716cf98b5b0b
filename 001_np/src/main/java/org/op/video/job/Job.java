package org.op.video.job;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.op.tools.app.JavaApplication;
import org.op.tools.observers.Delegs;
import org.op.video.job.jobparts.JobParts;
import org.op.video.processor.ffmpeg.AudioExtractor;
import org.op.video.processor.ffmpeg.QpVideoFramesReaderBase;
import org.opencv.core.Mat;
import org.opencv.core.Size;

/**
 * One input video or photo with all its settings: job parts, cut sections and output settings.
 */
public class Job {

	private final InputFile inputFile;
	private final VideoInfo videoInfo;
	private final JobParts jobParts;
	private final OutputSettings outputSettings;
	private final List<CutSection> cutSections = new CopyOnWriteArrayList<>();
	private final List<SavedJobData> savedData = new CopyOnWriteArrayList<>();
	private final VideoThumbnails videoThumbnails = new VideoThumbnails(this);
	private AnalysisData analysisData;
	private Thumbnail thumbnail;
	private boolean interlaced;
	private String lplPresetName = "";
	private int playerCurrentFrame;
	private IJobPersistor persistor;
	private boolean loading;
	private File audioFile;
	private AudioExtractor audioExtractor;

	public final List<Delegs.VoidObserver> observersGotAudioFile = new CopyOnWriteArrayList<>();
	/** Fired after a change of the settings and after settings were loaded into the job. */
	public final List<Delegs.VoidObserver> observersSettingsChanged = new CopyOnWriteArrayList<>();

	public Job(InputFile inputFile, VideoInfo videoInfo) {
		this.inputFile = inputFile;
		this.videoInfo = videoInfo;
		this.interlaced = videoInfo.isInterlaced();
		this.jobParts = new JobParts(this);
		this.outputSettings = new OutputSettings(this);
	}

	public List<CutSection> getCutSections() {
		return cutSections;
	}

	/** Hands the job to its persistor and tells the observers; does nothing while settings are loaded. */
	public void changed(boolean skipUndo) {
		if (loading) {
			return;
		}
		if (persistor != null) {
			persistor.saveSettings(this, skipUndo);
		}
		fire(observersSettingsChanged);
	}

	/** While true, setting changes are not saved (JobXml sets it while it applies settings). */
	public void setLoading(boolean b) {
		loading = b;
		if (!b) {
			fire(observersSettingsChanged);
		}
	}

	public void setJobPersistor(IJobPersistor persistor) {
		this.persistor = persistor;
	}

	public synchronized File getAudioFile() {
		return audioFile;
	}

	/** Starts extracting the audio to a WAV file (again after an abort); observersGotAudioFile fire when it is ready. */
	public synchronized AudioExtractor startExtractAudioFile() {
		if (audioExtractor == null || audioExtractor.isAborted() && audioFile == null) {
			try {
				final File wav = File.createTempFile("ffaudio", ".wav");
				wav.deleteOnExit();
				audioExtractor = new AudioExtractor(this, wav, () -> {
					synchronized (Job.this) {
						audioFile = wav;
					}
					fire(observersGotAudioFile);
				});
				audioExtractor.start();
			} catch (Exception e) {
				JavaApplication.log(e);
			}
		}
		return audioExtractor;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public double getFps() {
		return videoInfo.getFps();
	}

	public InputFile getInputFile() {
		return inputFile;
	}

	public int getFramesCount() {
		return videoInfo.getFramesCount();
	}

	public double getOriginalAspectRatio() {
		Size s = getOriginalSize();
		return s.height > 0 ? s.width / s.height : 1;
	}

	public Size getOriginalSize() {
		return videoInfo.getSize();
	}

	public JobParts getJobParts() {
		return jobParts;
	}

	public VideoThumbnails getVideoThumbnails() {
		return videoThumbnails;
	}

	public synchronized void setThumbnail(Mat mat) {
		thumbnail = mat == null ? null : new Thumbnail(mat);
	}

	/** The thumbnail; read from the video (about one second in) on first use. */
	public synchronized Thumbnail getThumbnail() {
		if (thumbnail == null) {
			int frame = (int) Math.min(getFramesCount() - 1, Math.round(getFps()));
			Mat mat = QpVideoFramesReaderBase.readFrame(this, Math.max(0, frame), 320,
					(int) Math.round(320 / getOriginalAspectRatio()));
			if (mat != null) {
				thumbnail = new Thumbnail(mat);
			}
		}
		return thumbnail;
	}

	public int getPlayerCurrentFrame() {
		return playerCurrentFrame;
	}

	public void setPlayerCurrentFrame(int frame) {
		playerCurrentFrame = frame;
	}

	public synchronized AnalysisData getAnalysisData() {
		if (analysisData == null) {
			analysisData = new AnalysisData();
		}
		return analysisData;
	}

	public OutputSettings getOutputSettings() {
		return outputSettings;
	}

	/** True when the output is deinterlaced (set from the input's field order at first). */
	public boolean isInterlaced() {
		return interlaced;
	}

	public void setInterlaced(boolean b) {
		interlaced = b;
	}

	public String getLplPresetName() {
		return lplPresetName;
	}

	public void setLplPresetName(String name) {
		lplPresetName = name == null ? "" : name;
	}

	public List<SavedJobData> getSavedData() {
		return savedData;
	}

	private static void fire(List<Delegs.VoidObserver> observers) {
		for (Delegs.VoidObserver o : new ArrayList<>(observers)) {
			o.invoke();
		}
	}
}
