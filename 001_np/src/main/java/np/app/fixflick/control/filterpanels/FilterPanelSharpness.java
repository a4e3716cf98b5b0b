/*
 * Maps the sharpen strength of the job to one slider whose value is four times the strength, in
 * both directions. initControls has to run first, since every other method uses the slider it
 * creates.
 */
package np.app.fixflick.control.filterpanels;

import javafx.beans.property.BooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import np.app.fixflick.model.JobModel;

import org.op.tools.fx.controls.SliderWithTextField;
import org.op.video.job.jobparts.JobPartSharpen;

public class FilterPanelSharpness extends FilterPanelBase {
	
	@FXML public Label fxSharpLbStrength;
	@FXML public HBox fxHbSharpness;
	protected SliderWithTextField sldtxtSharpness;
	@Override
	protected void enableSubControls() {
	}
	@Override
	protected BooleanProperty getEnabledBooleanProperty(JobModel jobModel) {
		return jobModel.getFixSharpen();
	}
	@Override
	protected Control[] getFilterControls() {
		return new Control[] {
			sldtxtSharpness.fxSlider
		};
	}
	@Override
	protected JobPartSharpen getJobPart() {
		return jobParts.getSharpen();
	}
	@Override
	protected String getTpUiBindId() {
		return "FiltersPanel.fxTpSharpen";
	}
	@Override
	protected void initControls() {
		sldtxtSharpness = SliderWithTextField.create(1, 1, 5, 14, 5, 0, true, false, true, 0);
		sldtxtSharpness.setTextOffsetValue(4);
		fxHbSharpness.getChildren().add(sldtxtSharpness.fxRoot);
		HBox.setHgrow(sldtxtSharpness.fxRoot, Priority.ALWAYS);
	}
	@Override
	protected void updateJobFromUi() {
		JobPartSharpen jp = getJobPart();
		// The slider value is divided by 4: a slider at 8 stores strength 2.0, and updateUiFromJob
		// multiplies by 4 to put it back at 8.
		jp.setStrength(sldtxtSharpness.dblVal()/4d);
	}
	@Override
	protected void updateUiFromJob() {
		JobPartSharpen jp = getJobPart();
		sldtxtSharpness.set(jp.getStrength()*4d);
	}
	
}
