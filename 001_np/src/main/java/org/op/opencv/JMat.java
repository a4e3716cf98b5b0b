package org.op.opencv;

import org.opencv.core.Mat;

public class JMat extends org.opencv.core.Mat {

	public void setForceRetain(boolean forceRetain) {
	}
}
