package org.op.tools.fx;

import javafx.scene.layout.Pane;
import org.op.tools.app.JavaApplication;

public abstract class JavaFxApplication extends org.op.tools.app.JavaApplication {

	public Pane getOverlayPane() {
		return null;
	}

	public boolean isScreenResHdOrSmaller() {
		return false;
	}
}
