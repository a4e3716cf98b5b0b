package org.op.video.tools;

import javafx.scene.image.Image;
import org.opencv.core.Mat;

public class FxCvTools {

	public static Image getImage(Mat mat) {
		return null;
	}

	public static Mat getMat(Image img) {
		return null;
	}
}
