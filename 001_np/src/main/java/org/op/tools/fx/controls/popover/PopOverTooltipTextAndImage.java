package org.op.tools.fx.controls.popover;

import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.image.Image;
import org.controlsfx.control.PopOver;

public class PopOverTooltipTextAndImage {

	public PopOverTooltipTextAndImage(Control anchor, PopOver.ArrowLocation arrowLocation) {
	}

	public void setRunBeforeShow(Runnable r) {
	}

	public void setNodeToPressWhenClosing(Node n) {
	}

	public void handleMouseEntered() {
	}

	public void handleMouseExited() {
	}

	public void setText(String text) {
	}

	public void setImage(Image img) {
	}
}
