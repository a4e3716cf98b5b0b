/*
 * Edits the job's output format, quality and size. Format and quality are bound to the job in both
 * directions. The width and height fields are plain text: they are parsed and written when Enter
 * is pressed or a field loses focus, then refilled from the model.
 */
package np.app.fixflick.control;

import javafx.fxml.FXML;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import np.app.fixflick.model.JobModel;

import org.op.tools.fx.controls.SliderWithTextField;

/**
 * Pop-over with the job's output format, quality and size.
 */
public class PopOverOutput {

	@FXML
	public ChoiceBox<String> fxCbFormat;
	@FXML
	public HBox fxHbQuality;
	@FXML
	public Label fxLblQuality, fxLblExpectedSize, fxLblQualityHint;
	@FXML
	public TextField fxTxtWidth, fxTxtHeight;

	private JobModel job;
	SliderWithTextField quality;

	public void setJob(JobModel job) {
		this.job = job;
		quality = SliderWithTextField.create(1, 1, 1, 100, 85, 0, true, false, true, 0);
		fxHbQuality.getChildren().add(quality.fxRoot);
		HBox.setHgrow(quality.fxRoot, Priority.ALWAYS);
		new ListOutputHelper(fxCbFormat, quality, fxLblQuality, fxLblExpectedSize, fxLblQualityHint, job).init();
		fxCbFormat.valueProperty().bindBidirectional(job.getOutFormat());
		quality.fxSlider.valueProperty().bindBidirectional(job.getOutQuality());
		showSize();
		for (final TextField t : new TextField[] { fxTxtWidth, fxTxtHeight }) {
			t.setOnAction(e -> applySize());
			t.focusedProperty().addListener((o, ov, focused) -> {
				if (!focused) applySize();
			});
		}
	}

	/** the model may adapt the other side to the aspect ratio, so both fields are read back */
	void applySize() {
		try {
			final int w = Integer.parseInt(fxTxtWidth.getText().trim());
			final int h = Integer.parseInt(fxTxtHeight.getText().trim());
			// Width wins. Only the width is set when it parses, is positive and differs from the
			// model, and any edited height is then ignored. The height is written only when the
			// width is unchanged or not positive. Example: fields 1280 x 720 against a model of
			// 1920 x 1080 set just the width to 1280.
			if (w > 0 && w != job.getOutWidth().get()) job.getOutWidth().set(w);
			else if (h > 0 && h != job.getOutHeight().get()) job.getOutHeight().set(h);
		}
		catch (final NumberFormatException e) {
		}
		// This also runs after a parse error, so text that is not a whole number is replaced by
		// the model's current values.
		showSize();
	}

	private void showSize() {
		fxTxtWidth.setText("" + job.getOutWidth().get());
		fxTxtHeight.setText("" + job.getOutHeight().get());
	}
}
