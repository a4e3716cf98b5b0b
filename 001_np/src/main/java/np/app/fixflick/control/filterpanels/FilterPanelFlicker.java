/*
 * Shows the flicker filter settings as two slider-with-text controls, threshold and window, and
 * copies their values to and from the flicker part of the job. initControls builds both sliders
 * into the FXML boxes, so it has to run before getFilterControls, updateJobFromUi or
 * updateUiFromJob touch them. Values in both directions go through getJobPart, which reads the
 * flicker entry of the shared jobParts.
 */
package np.app.fixflick.control.filterpanels;

import javafx.beans.property.BooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Control;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import np.app.fixflick.model.JobModel;

import org.op.tools.fx.controls.SliderWithTextField;
import org.op.video.job.jobparts.JobPartFlicker;

public class FilterPanelFlicker extends FilterPanelBase {

	@FXML public HBox fxHbFlickerThresh;
	@FXML public HBox fxHbFlickerWindow;

	protected SliderWithTextField sldTxtFlickerThresh;
	protected SliderWithTextField sldTxtFlickerWindow;
	@Override
	protected void enableSubControls() {
	}
	@Override
	protected BooleanProperty getEnabledBooleanProperty(JobModel jobModel) {
		return jobModel.getFixFlicker();
	}
	@Override
	protected Control[] getFilterControls() {
		return new Control[] {
			sldTxtFlickerThresh.fxSlider,
			sldTxtFlickerWindow.fxSlider
		};
	}
	@Override
	protected JobPartFlicker getJobPart() {
		return jobParts.getFlicker();
	}
	@Override
	protected String getTpUiBindId() {
		return "FiltersPanel.fxTpFlicker";
	}
	@Override
	protected void initControls() {
		sldTxtFlickerThresh = SliderWithTextField.create(1, 1, 1, 100, 30, 0, true, false, true, 0);
		fxHbFlickerThresh.getChildren().add(sldTxtFlickerThresh.fxRoot);
		// Double-clicking the threshold slider sets it to 35; the window slider below does the
		// same with 3.
		sldTxtFlickerThresh.setDoubleClickDefaultValue(35d);
		sldTxtFlickerThresh.setTextOffsetValue(0);
		HBox.setHgrow(sldTxtFlickerThresh.fxRoot, Priority.ALWAYS);
		sldTxtFlickerWindow = SliderWithTextField.create(1, 1, 1, 10, 2, 0, true, false, true, 0);
		fxHbFlickerWindow.getChildren().add(sldTxtFlickerWindow.fxRoot);
		sldTxtFlickerWindow.setDoubleClickDefaultValue(3d);
		sldTxtFlickerWindow.setTextOffsetValue(0);
		HBox.setHgrow(sldTxtFlickerWindow.fxRoot, Priority.ALWAYS);		
	}
	@Override
	protected void updateJobFromUi() {
		JobPartFlicker jp = getJobPart();
		// The slider value is truncated to an int, so a value of 35.8 stores a threshold of 35,
		// and the window is handled the same way.
		jp.setThreshold((int)sldTxtFlickerThresh.fxSlider.getValue());
		jp.setWindow((int)sldTxtFlickerWindow.fxSlider.getValue());
	}
	@Override
	protected void updateUiFromJob() {
		JobPartFlicker jp = getJobPart();
		sldTxtFlickerThresh.fxSlider.setValue(jp.getThreshold());
		sldTxtFlickerWindow.fxSlider.setValue(jp.getWindow());
	}
	
}
