/*
 * Binds an effect choice box and an opacity slider to the job in both directions, so edits on
 * either side stay in step.
 */
package np.app.fixflick.control;

import javafx.fxml.FXML;
import javafx.scene.control.ChoiceBox;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import np.app.fixflick.model.JobModel;

import org.op.tools.fx.controls.SliderWithTextField;
import org.op.video.job.jobparts.JobPartEffect;

/**
 * Pop-over with the job's colour effect and its opacity.
 */
public class PopOverEffect {

	@FXML
	public ChoiceBox<String> fxCbEffect;
	@FXML
	public HBox fxHbOpacity;

	SliderWithTextField opacity;

	public void setJob(JobModel job) {
		// The names are filled in before binding, so the job's current effect, which
		// bindBidirectional copies into the choice box, is one of its items.
		fxCbEffect.getItems().setAll(JobPartEffect.NAMES);
		fxCbEffect.valueProperty().bindBidirectional(job.getEffectName());
		opacity = SliderWithTextField.create(0.01, 0.05, 0, 1, 1, 0, true, false, false, 2);
		fxHbOpacity.getChildren().add(opacity.fxRoot);
		HBox.setHgrow(opacity.fxRoot, Priority.ALWAYS);
		// bindBidirectional first copies the job's opacity into the slider, so the slider opens on
		// the job's value.
		opacity.fxSlider.valueProperty().bindBidirectional(job.getEffectOpacity());
	}
}
