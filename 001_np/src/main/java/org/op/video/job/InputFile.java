package org.op.video.job;


public class InputFile {

	public boolean isImage() {
		return false;
	}

	public void setIsImage(boolean b) {
	}

	public String getReadFileName() {
		return null;
	}

	public String getFileName() {
		return null;
	}
}
