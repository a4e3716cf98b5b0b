/*
 * Holds what JobFactory derives from ffprobe: frame size, frame rate, frame count, interlace flag
 * and optional audio info. All fields are final and there are no setters.
 */
package org.op.video.job;

import org.op.video.processor.ffmpeg.meta.AudioStreamInfo;
import org.opencv.core.Size;

/** What ffprobe told about the input. */
public class VideoInfo {

	private final Size size;
	private final double fps;
	/**
	 * At least 1 when JobFactory builds it, and exactly 1 for an image.
	 */
	private final int framesCount;
	private final boolean interlaced;
	private final AudioStreamInfo audio;

	public VideoInfo(Size size, double fps, int framesCount, boolean interlaced, AudioStreamInfo audio) {
		this.size = size;
		this.fps = fps;
		this.framesCount = framesCount;
		this.interlaced = interlaced;
		this.audio = audio;
	}

	/** The audio stream, null when the input has none. */
	public AudioStreamInfo getAudio() {
		return audio;
	}

	public Size getSize() {
		return size;
	}

	public double getFps() {
		return fps;
	}

	public int getFramesCount() {
		return framesCount;
	}

	public boolean isInterlaced() {
		return interlaced;
	}
}
