package org.op.tools.fx.dialogs;

import javafx.scene.layout.Pane;
import org.op.tools.fx.FxRootControl;

public class PseudoModalDialog {

	public static String CSS_PANE_ROOT;

	public Pane e;

	public FxRootControl<?> b;

	public boolean isPreventCloseApp() {
		return false;
	}
}
