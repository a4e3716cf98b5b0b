package org.op.video.storedimages;


public class StoredImage {

	public static final int TYPE_WATERMARK = 1;

	public String getName() {
		return null;
	}

	public int getId() {
		return 0;
	}
}
