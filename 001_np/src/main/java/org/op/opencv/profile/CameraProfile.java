package org.op.opencv.profile;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;

/** Lens calibration of a camera at the size it was measured: camera matrix values and distortion coefficients. */
public class CameraProfile {
	public final String name;
	public final Size size;
	public final double fx, fy, cx, cy;
	/** k1, k2, p1, p2, k3 */
	public final double[] dist;

	public CameraProfile(String name, Size size, double fx, double fy, double cx, double cy, double[] dist) {
		this.name = name;
		this.size = size;
		this.fx = fx;
		this.fy = fy;
		this.cx = cx;
		this.cy = cy;
		this.dist = dist;
	}

	/** The profile is its own calibration data. */
	public Object getCalibData() {
		return this;
	}

	/** The camera matrix scaled to a frame of the given size. */
	public Mat getCameraMatrix(Size frame) {
		double sx = frame.width / size.width, sy = frame.height / size.height;
		Mat k = new Mat(3, 3, CvType.CV_64F);
		k.put(0, 0, fx * sx, 0, cx * sx, 0, fy * sy, cy * sy, 0, 0, 1);
		return k;
	}

	public Mat getDistCoeffs() {
		Mat d = new Mat(1, dist.length, CvType.CV_64F);
		d.put(0, 0, dist);
		return d;
	}
}
