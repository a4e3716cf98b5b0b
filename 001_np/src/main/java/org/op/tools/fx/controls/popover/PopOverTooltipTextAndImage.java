package org.op.tools.fx.controls.popover;

import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

import org.controlsfx.control.PopOver;

/**
 * A tooltip-like pop-over with a text and an optional image, shown at an anchor while the mouse is
 * over some control.
 */
public class PopOverTooltipTextAndImage {

	private final Control anchor;
	private final PopOver pop = new PopOver();
	private final Label label = new Label();
	private final ImageView imageView = new ImageView();
	private Runnable runBeforeShow = null;
	private Node nodeToPressWhenClosing = null;

	public PopOverTooltipTextAndImage(Control anchor, PopOver.ArrowLocation arrowLocation) {
		this.anchor = anchor;
		imageView.setPreserveRatio(true);
		imageView.setFitWidth(160);
		final VBox box = new VBox(4, label, imageView);
		box.setStyle("-fx-padding: 6;");
		// a press on the tooltip closes it and goes on to the given node
		box.setOnMousePressed(e -> {
			pop.hide();
			if (nodeToPressWhenClosing != null) nodeToPressWhenClosing.requestFocus();
		});
		pop.setContentNode(box);
		pop.setArrowLocation(arrowLocation);
		pop.setDetachable(false);
		pop.setAutoHide(true);
	}

	public void setRunBeforeShow(Runnable r) {
		runBeforeShow = r;
	}

	public void setNodeToPressWhenClosing(Node n) {
		nodeToPressWhenClosing = n;
	}

	public void handleMouseEntered() {
		if (runBeforeShow != null) runBeforeShow.run();
		if (!pop.isShowing() && anchor.getScene() != null) pop.show(anchor);
	}

	public void handleMouseExited() {
		pop.hide();
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void setImage(Image img) {
		imageView.setImage(img);
		imageView.setVisible(img != null);
		imageView.setManaged(img != null);
	}
}
