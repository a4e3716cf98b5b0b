package org.op.video.storedimages;

import java.io.File;

/** An image the program keeps a copy of (e.g. a watermark). */
public class StoredImage {

	public static final int TYPE_WATERMARK = 1;

	private final int id;
	private final String name;
	private final File file;

	public StoredImage(int id, String name, File file) {
		this.id = id;
		this.name = name;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	/** The program's copy of the image. */
	public File getFile() {
		return file;
	}
}
