package org.op.tools.fx.dialogs;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.DialogOverlay;
import org.op.tools.fx.FxAnimations;
import org.op.tools.fx.FxRootControl;

/**
 * A dialog drawn over the main window's overlay pane (DialogOverlay) instead of in a window of its
 * own. Only the newest open dialog shows its content.
 */
public class PseudoModalDialog {

	public static String CSS_PANE_ROOT;

	/** the dialog's pane: title and content */
	public Pane pane;

	/** the content */
	public FxRootControl<?> content;

	private boolean preventCloseApp;

	private Runnable onClosed;

	public boolean isPreventCloseApp() {
		return preventCloseApp;
	}

	/**
	 * Shows the content with the title over the main window; onClosed (may be null) runs after
	 * close().
	 */
	public void show(FxRootControl<?> control, String title, boolean preventCloseApp, Runnable onClosed) {
		this.content = control;
		this.preventCloseApp = preventCloseApp;
		this.onClosed = onClosed;
		Label lblTitle = new Label(title);
		lblTitle.getStyleClass().add("dialog-title");
		VBox pane = new VBox(10, lblTitle, control.root);
		pane.setPadding(new Insets(15));
		pane.setStyle(CSS_PANE_ROOT);
		pane.setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
		this.pane = pane;
		DialogOverlay.getInstance().addDialog(this);
	}

	/**
	 * Removes the dialog; the previous one gets its content back, or the overlay fades out.
	 */
	public void close() {
		final DialogOverlay overlay = DialogOverlay.getInstance();
		overlay.dialogs.remove(this);
		((Pane) overlay.overlayPane.getChildren().get(0)).getChildren().remove(pane);
		if (overlay.dialogs.isEmpty()) {
			FxAnimations.animateOpacity(new Node[] { overlay.overlayPane }, new double[] { 0 }, () -> {
				if (overlay.dialogs.isEmpty()) overlay.overlayPane.toBack();
			});
		} else {
			PseudoModalDialog last = overlay.dialogs.get(overlay.dialogs.size() - 1);
			last.pane.getChildren().add(last.content.root);
			last.pane.setDisable(false);
		}
		overlay.updatePreventClose();
		if (onClosed != null) onClosed.run();
	}
}
