package org.op.tools.fx;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;

public class FxTools {

	public static <T> FxRootControl<T> load(String fxmlPath) {
		return null;
	}

	public static void removeControlFromParent(Node control) {
	}

	public static void runInWorker(Runnable work) {
	}

	public static void runInWorker(Runnable work, Runnable afterwardsInUi) {
	}

	public static void runInUiThread(Runnable r) {
	}

	public static void setButtonImage(Button b, Image img) {
	}

	public static Image copyMakeBorder(Image img, int width, int height, int top, int right, int bottom, int left) {
		return null;
	}
}
