package org.op.video.job;

import java.io.File;
import java.util.List;
import org.op.tools.observers.Delegs;
import org.op.video.job.jobparts.JobParts;
import org.op.video.processor.ffmpeg.AudioExtractor;
import org.opencv.core.Mat;
import org.opencv.core.Size;

public class Job {

	public List<CutSection> getCutSections() {
		return null;
	}

	public void changed(boolean b) {
	}

	public File getAudioFile() {
		return null;
	}

	public List<Delegs.VoidObserver> observersGotAudioFile;

	public AudioExtractor startExtractAudioFile() {
		return null;
	}

	public VideoInfo getVideoInfo() {
		return null;
	}

	public double getFps() {
		return 0;
	}

	public InputFile getInputFile() {
		return null;
	}

	public int getFramesCount() {
		return 0;
	}

	public double getOriginalAspectRatio() {
		return 0;
	}

	public Size getOriginalSize() {
		return null;
	}

	public JobParts getJobParts() {
		return null;
	}

	public VideoThumbnails getVideoThumbnails() {
		return null;
	}

	public void setThumbnail(Mat mat) {
	}

	public Thumbnail getThumbnail() {
		return null;
	}

	public int getPlayerCurrentFrame() {
		return 0;
	}

	public AnalysisData getAnalysisData() {
		return null;
	}

	public OutputSettings getOutputSettings() {
		return null;
	}

	public boolean isInterlaced() {
		return false;
	}

	public List<SavedJobData> getSavedData() {
		return null;
	}
}
