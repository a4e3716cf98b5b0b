package org.op.tools.fx.controls.popover;

import javafx.scene.Node;

public class PopOverCreator {

	public PopOverCreator() {
	}

	public static void closeAllPops() {
	}

	public void createPopOver(Node owner, Node content, Object controller, Runnable onHide, Object extra) {
	}
}
