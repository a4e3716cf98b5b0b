package org.op.tools.fx;

import java.util.List;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;

public class AppWrapMenuFx {

	public AppWrapMenuFx(List<MenuItem> items) {
	}

	public ContextMenu getContextMenu() {
		return null;
	}
}
