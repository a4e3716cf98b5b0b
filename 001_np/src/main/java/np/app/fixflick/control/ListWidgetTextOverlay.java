/*
 * Shows one text overlay as a list row and passes its edit and delete buttons on to the text
 * filter panel, which setFilterPanel must supply before either button is pressed.
 */
package np.app.fixflick.control;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import np.app.fixflick.control.filterpanels.FilterPanelText;
import org.op.video.filter.TextOverlay;

/**
 * Row of the text-overlay list: the text in its colour, its frames, and buttons to edit and delete it.
 */
public class ListWidgetTextOverlay {

	@FXML public Label fxLblText;
	@FXML public Label fxLblFrames;

	private FilterPanelText panel;
	private TextOverlay overlay;

	public void setFilterPanel(FilterPanelText panel) {
		this.panel = panel;
	}

	public void showDetails(TextOverlay t) {
		overlay = t;
		fxLblText.setText(t.getText().getText());
		// The swatch is a 10 by 10 square filled with the overlay's colour string as parsed by
		// Color.web.
		fxLblText.setGraphic(new Rectangle(10, 10, Color.web(t.getText().getColor())));
		boolean image = t.getJob().getInputFile().isImage();
		// Photos have no frame range, so the label is blank; a video overlay from frame 0 to 125
		// reads "#0 - #125".
		fxLblFrames.setText(image ? "" : "#" + t.getStartFrame() + " - #" + t.getEndFrame());
	}

	@FXML public void fxHandleBtnEdit() {
		panel.editText(overlay, true);
	}

	@FXML public void fxHandleBtnDel() {
		panel.deleteText(overlay);
	}
}
