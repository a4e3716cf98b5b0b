package org.op.tools.fx;

import java.util.List;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;

/**
 * The native wrapper's menu as a context menu.
 */
public class AppWrapMenuFx {

	private final ContextMenu menu = new ContextMenu();

	public AppWrapMenuFx(List<MenuItem> items) {
		menu.getItems().addAll(items);
	}

	public ContextMenu getContextMenu() {
		return menu;
	}
}
