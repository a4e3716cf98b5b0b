package org.op.opencv;

import org.opencv.core.Mat;

/**
 * Mat that can be flagged force-retain: CvTools.release leaves it alone while the flag is set.
 */
public class JMat extends Mat {

	static {
		CvTools.init();
	}

	private volatile boolean forceRetain = false;

	public JMat() {
		super();
	}

	public JMat(int rows, int cols, int type) {
		super(rows, cols, type);
	}

	public boolean isForceRetain() {
		return forceRetain;
	}

	public void setForceRetain(boolean forceRetain) {
		this.forceRetain = forceRetain;
	}
}
