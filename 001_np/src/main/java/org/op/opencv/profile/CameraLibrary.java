package org.op.opencv.profile;


public class CameraLibrary {

	public static CameraLibrary getInstance() {
		return null;
	}

	public CameraProfile getCamera(String name, String other) {
		return null;
	}
}
