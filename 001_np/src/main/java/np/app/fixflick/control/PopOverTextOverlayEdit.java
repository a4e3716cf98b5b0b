/*
 * Edits one text overlay. setData copies the overlay into the controls, and any later change to a
 * control writes all control values back into the overlay and notifies the parent text panel.
 * initControls must run before setData, because setData fills the sliders that initControls
 * creates. setParent must run before any change, because both paths call the parent.
 */
package np.app.fixflick.control;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory.IntegerSpinnerValueFactory;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import np.app.fixflick.control.filterpanels.FilterPanelText;
import org.op.tools.fx.controls.SliderWithTextField;
import org.op.video.filter.TextOverlay;
import org.op.video.job.jobparts.JobPartText;

/**
 * Editor of one text overlay (embedded in the text panel): text, colour, size, position and its frames.
 */
public class PopOverTextOverlayEdit {

	@FXML public VBox fxVbRoot;

	@FXML public TextField fxTxtText;

	@FXML public ColorPicker fxCpColor;
	@FXML public HBox fxHbSize, fxHbX, fxHbY, fxHbFrames;
	@FXML public Spinner<Integer> fxSpStart, fxSpEnd;

	private SliderWithTextField sldSize, sldX, sldY;
	private FilterPanelText parent;
	private TextOverlay overlay;
	private boolean updating = false;

	/**
	 * Shows the overlay.
	 * @param ignoreFirstEvents false: the overlay is new, so the list and the preview are refreshed at once
	 */
	public void setData(JobPartText jobPart, TextOverlay overlay, boolean ignoreFirstEvents) {
		this.overlay = overlay;
		// Filling the controls fires their listeners. Without this flag, the fill would call
		// changed and write half-loaded values, such as the previous overlay's colour, into the
		// new overlay.
		updating = true;
		fxTxtText.setText(overlay.getText().getText());
		fxCpColor.setValue(Color.web(overlay.getText().getColor()));
		sldSize.set(overlay.getText().getSize());
		sldX.set(overlay.getX());
		sldY.set(overlay.getY());
		boolean image = overlay.getJob().getInputFile().isImage();
		fxHbFrames.setVisible(!image);
		fxHbFrames.setManaged(!image);
		int frames = overlay.getJob().getFramesCount();
		// The spinners allow 0 up to the frame count and clamp a stored frame above it; for
		// example, an end frame of 300 in a 250-frame video shows as 250.
		fxSpStart.setValueFactory(new IntegerSpinnerValueFactory(0, frames, Math.min(frames, overlay.getStartFrame())));
		fxSpEnd.setValueFactory(new IntegerSpinnerValueFactory(0, frames, Math.min(frames, overlay.getEndFrame())));
		updating = false;
		if (!ignoreFirstEvents) {
			parent.handleTextOverlayChange();
		}
	}

	public void setParent(FilterPanelText parent) {
		this.parent = parent;
	}

	private final ChangeListener<Object> listener = (o, ov, nv) -> changed();

	public void initControls() {
		sldSize = slider(fxHbSize, 0.02, 0.3);
		sldX = slider(fxHbX, 0, 1);
		sldY = slider(fxHbY, 0, 1);
		// Every control shares one listener, so any single edit rewrites all fields of the
		// overlay.
		for (ObservableValue<?> v : new ObservableValue<?>[] { fxTxtText.textProperty(), fxCpColor.valueProperty(), sldSize.fxSlider.valueProperty(),
				sldX.fxSlider.valueProperty(), sldY.fxSlider.valueProperty(), fxSpStart.valueProperty(), fxSpEnd.valueProperty() }) {
			v.addListener(listener);
		}
	}

	private static SliderWithTextField slider(HBox box, double min, double max) {
		SliderWithTextField s = SliderWithTextField.create(0.01, 0.01, min, max, min, 0, true, false, false, 2);
		box.getChildren().add(s.fxRoot);
		HBox.setHgrow(s.fxRoot, Priority.ALWAYS);
		return s;
	}

	private void changed() {
		if (updating || overlay == null) {
			return;
		}
		Color c = fxCpColor.getValue();
		overlay.getText().setText(fxTxtText.getText());
		// The colour is stored as a lowercase hex string of rounded 0-255 channels, and opacity is
		// dropped; red 1.0, green 0.5 and blue 0 give "#ff8000".
		overlay.getText().setColor(String.format("#%02x%02x%02x", Math.round(c.getRed() * 255), Math.round(c.getGreen() * 255), Math.round(c.getBlue() * 255)));
		overlay.getText().setSize(sldSize.dblVal());
		overlay.setX(sldX.dblVal());
		overlay.setY(sldY.dblVal());
		// The frame spinners are read only for videos, where the frames row is visible.
		if (fxHbFrames.isVisible()) {
			overlay.setStartFrame(fxSpStart.getValue());
			overlay.setEndFrame(fxSpEnd.getValue());
		}
		parent.handleTextOverlayChange();
	}

	private static int playerFrame() {
		// The shown frame index minus one, floored at 0, so index 1 and index 0 both give frame 0.
		return Math.max(0, ((VideoPlayerBase) VideoEditor.get().getPlayer()).getShowingFrameIndex() - 1);
	}

	@FXML public void fxHandleBtnStartFromPlayer() {
		fxSpStart.getValueFactory().setValue(playerFrame());
	}

	@FXML public void fxHandleBtnEndFromPlayer() {
		fxSpEnd.getValueFactory().setValue(playerFrame());
	}
}
