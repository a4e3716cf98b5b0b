/*
 * Corrects each frame with OpenCV's undistort, using the named camera profile's camera matrix for
 * the frame size and its distortion coefficients. Lenses without a usable profile pass frames
 * through unchanged.
 */
package org.op.video.job.jobparts;

import org.op.opencv.profile.CameraLibrary;
import org.op.opencv.profile.CameraProfile;
import org.op.video.job.Job;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.Mat;

/** Lens fix: undistorts with the camera profile of CameraLibrary named by camera. */
public class JobPartLens extends JobPart {
	private String camera = null;

	public JobPartLens(Job job, boolean isEditingPart) {
		super(job, isEditingPart);
	}

	public String getCamera() {
		return camera;
	}

	public void setCamera(String camera) {
		this.camera = camera;
	}

	@Override
	public Mat apply(Mat frame, int frameIndex) {
		// A null camera, or a lookup that returns null, leaves the frame untouched.
		CameraProfile p = camera == null ? null : CameraLibrary.getInstance().getCamera(camera, "");
		if (p == null) {
			return frame;
		}
		Mat out = new Mat();
		// The matrix is requested for this frame's size, so frames of different sizes get a
		// matching matrix.
		Mat k = p.getCameraMatrix(frame.size());
		Mat d = p.getDistCoeffs();
		Calib3d.undistort(frame, out, k, d);
		k.release();
		d.release();
		return out;
	}
}
