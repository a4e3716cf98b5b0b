package org.op.opencv.profile;


public class CameraProfile {

	public Object getCalibData() {
		return null;
	}
}
