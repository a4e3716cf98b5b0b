package org.op.tools.fx;

import javafx.geometry.Rectangle2D;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;

import org.op.tools.app.JavaApplication;

public abstract class JavaFxApplication extends org.op.tools.app.JavaApplication {

	// no initialiser: JavaApplication's constructor runs the subclass hooks first
	private StackPane overlayPane;

	/**
	 * The pane pseudo-modal dialogs show on (DialogOverlay): transparent and behind the content
	 * until a dialog opens; its child 0 holds the dialogs.
	 */
	public Pane getOverlayPane() {
		if (overlayPane == null) {
			overlayPane = new StackPane(new StackPane());
			overlayPane.setOpacity(0);
		}
		return overlayPane;
	}

	public boolean isScreenResHdOrSmaller() {
		Rectangle2D b = Screen.getPrimary().getBounds();
		return b.getWidth() <= 1920 && b.getHeight() <= 1080;
	}
}
