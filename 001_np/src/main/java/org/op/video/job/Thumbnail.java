package org.op.video.job;

import javafx.scene.image.Image;
import org.opencv.core.Mat;

public class Thumbnail {

	public Mat mat;

	public Image getImage() {
		return null;
	}
}
