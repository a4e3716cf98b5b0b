package org.op.video.job;

import java.io.File;

public class InputFile {

	private final String path;
	private boolean image;

	public InputFile(String path, boolean image) {
		this.path = path;
		this.image = image;
	}

	public boolean isImage() {
		return image;
	}

	public void setIsImage(boolean b) {
		image = b;
	}

	/** Full path the input is read from. */
	public String getReadFileName() {
		return path;
	}

	/** The file's name without its folder. */
	public String getFileName() {
		return new File(path).getName();
	}
}
