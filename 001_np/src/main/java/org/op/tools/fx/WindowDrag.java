package org.op.tools.fx;

import javafx.scene.Node;
import javafx.stage.Stage;

public class WindowDrag {

	public WindowDrag(Stage stage) {
	}

	public void addDraggableNode(Node n) {
	}
}
