/*
 * Holds an OpenCV frame and turns it into a JavaFX Image through FxCvTools on each call.
 */
package org.op.video.job;

import javafx.scene.image.Image;
import org.op.video.tools.FxCvTools;
import org.opencv.core.Mat;

public class Thumbnail {

	public Mat mat;

	public Thumbnail(Mat mat) {
		this.mat = mat;
	}

	public Image getImage() {
		return FxCvTools.getImage(mat);
	}
}
