package org.op.video.job;

import org.opencv.core.Size;

public class OutputSettings {

	public void setOutSize(Size size) {
	}

	public void setMusicStream(String path) {
	}

	public String getMusicStream() {
		return null;
	}

	public boolean isMusicStreamFileReadable() {
		return false;
	}

	public void setAudioVolume(double v) {
	}

	public double getAudioVolume() {
		return 0;
	}

	public boolean hasNonDecodableAudioAndCannotCopy() {
		return false;
	}
}
