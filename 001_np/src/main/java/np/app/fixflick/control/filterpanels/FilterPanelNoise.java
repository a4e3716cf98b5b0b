/*
 * Binds one noise-strength slider to the noise part of the job: initControls builds the slider
 * into fxHbNoise, updateJobFromUi writes its value into the job part and updateUiFromJob reads it
 * back.
 */
package np.app.fixflick.control.filterpanels;

import javafx.beans.property.BooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Control;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import np.app.fixflick.model.JobModel;

import org.op.tools.fx.controls.SliderWithTextField;
import org.op.video.job.jobparts.JobPartNoise;

public class FilterPanelNoise extends FilterPanelBase {

	@FXML public HBox fxHbNoise;
	private SliderWithTextField sldTxtNoise;
	@Override
	protected void enableSubControls() {
	}
	@Override
	protected BooleanProperty getEnabledBooleanProperty(JobModel jobModel) {
		return jobModel.getFixNoise();
	}
	@Override
	protected Control[] getFilterControls() {
		// Only the slider is listed here, not its text field.
		return new Control[] {
			sldTxtNoise.fxSlider
		};
	}
	@Override
	protected JobPartNoise getJobPart() {
		return jobParts.getNoise();
	}
	@Override
	protected String getTpUiBindId() {
		return "FiltersPanel.fxTpNoise";
	}
	@Override
	protected void initControls() {
		sldTxtNoise = SliderWithTextField.create(1, 1, 1, 10, 3, 0, true, false, true, 0);
		sldTxtNoise.setTextOffsetValue(0);
		fxHbNoise.getChildren().add(sldTxtNoise.fxRoot);
		HBox.setHgrow(sldTxtNoise.fxRoot, Priority.ALWAYS);
	}
	@Override
	protected void updateJobFromUi() {
		// Unlike the flicker panel, the slider value is stored as a double with no truncation, so
		// 3.5 stays 3.5.
		getJobPart().setStrength(sldTxtNoise.fxSlider.getValue());
	}
	@Override
	protected void updateUiFromJob() {
		JobPartNoise jp = getJobPart();
		sldTxtNoise.fxSlider.setValue(jp.getStrength());
	}
	
}
