package org.op.video.storedimages;

import java.io.File;
import java.util.List;

public class StoredImageLibrary {

	public static StoredImageLibrary getInstance() {
		return null;
	}

	public void addNew(File f, int type) {
	}

	public List<StoredImage> getImages(int type) {
		return null;
	}
}
