/*
 * Records the offset between stage and pointer on each press and keeps it while dragging, so the
 * window follows the mouse.
 */
package org.op.tools.fx;

import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * Moves an undecorated stage when one of its drag nodes is dragged.
 */
public class WindowDrag {

	private final Stage stage;
	private double dx;
	private double dy;

	public WindowDrag(Stage stage) {
		this.stage = stage;
	}

	public void addDraggableNode(Node n) {
		n.addEventHandler(MouseEvent.MOUSE_PRESSED, e -> {
			dx = stage.getX() - e.getScreenX();
			dy = stage.getY() - e.getScreenY();
		});
		n.addEventHandler(MouseEvent.MOUSE_DRAGGED, e -> {
			// Maximised stages do not move, although each press still updates the offset.
			if (!stage.isMaximized()) {
				stage.setX(e.getScreenX() + dx);
				stage.setY(e.getScreenY() + dy);
			}
		});
	}
}
