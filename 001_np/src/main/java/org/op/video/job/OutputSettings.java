package org.op.video.job;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.op.video.processor.ffmpeg.meta.AudioStreamInfo;
import org.opencv.core.Size;

/** Output of a job: size, format, quality, fps and audio. Each change is handed to Job.changed(false). */
public class OutputSettings {

	private static final List<String> VIDEO_FORMATS = Arrays.asList("mp4", "mov", "mkv", "avi");
	private static final List<String> IMAGE_FORMATS = Arrays.asList("jpg", "png");

	private final Job job;
	private int width;
	private int height;
	private String format;
	private int quality = 85;
	private double fps;
	private boolean noAudio;
	private double audioVolume = 1;
	private String musicStream;

	public OutputSettings(Job job) {
		this.job = job;
		Size s = job.getOriginalSize();
		width = (int) s.width;
		height = (int) s.height;
		fps = job.getFps();
		format = job.getInputFile().isImage() ? IMAGE_FORMATS.get(0) : VIDEO_FORMATS.get(0);
	}

	/** The formats this job can be written to. */
	public List<String> getSupportedFormats() {
		return job.getInputFile().isImage() ? IMAGE_FORMATS : VIDEO_FORMATS;
	}

	public void setOutSize(Size size) {
		if (width != (int) size.width || height != (int) size.height) {
			width = (int) size.width;
			height = (int) size.height;
			job.changed(false);
		}
	}

	public Size getOutSize() {
		return new Size(width, height);
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String f) {
		if (!Objects.equals(format, f)) {
			format = f;
			job.changed(false);
		}
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int q) {
		if (quality != q) {
			quality = q;
			job.changed(false);
		}
	}

	public double getFps() {
		return fps;
	}

	public void setFps(double f) {
		if (fps != f) {
			fps = f;
			job.changed(false);
		}
	}

	public boolean isNoAudio() {
		return noAudio;
	}

	public void setNoAudio(boolean b) {
		if (noAudio != b) {
			noAudio = b;
			job.changed(false);
		}
	}

	/** Path of a music file that replaces the sound, null for none. */
	public void setMusicStream(String path) {
		if (!Objects.equals(musicStream, path)) {
			musicStream = path;
			job.changed(false);
		}
	}

	public String getMusicStream() {
		return musicStream;
	}

	public boolean isMusicStreamFileReadable() {
		return musicStream != null && new File(musicStream).canRead();
	}

	public void setAudioVolume(double v) {
		if (audioVolume != v) {
			audioVolume = v;
			job.changed(false);
		}
	}

	public double getAudioVolume() {
		return audioVolume;
	}

	/** True when the input's audio can neither be decoded nor copied into the output format (only mkv takes any stream). */
	public boolean hasNonDecodableAudioAndCannotCopy() {
		AudioStreamInfo audio = job.getVideoInfo().getAudio();
		return audio != null && !audio.isDecodable() && !"mkv".equals(format);
	}
}
