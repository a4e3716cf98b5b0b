/*
 * Connects the speed filter to a ListSpeedFpsHelper, which is given fxHboxSpeed and fxHboxFps for
 * the speed and frame-rate controls. The helper exists only after setModel has received a non-null
 * job model, and both update methods do nothing until then. getFilterControls returns an empty
 * array, so none of the helper's controls are listed.
 */
package np.app.fixflick.control.filterpanels;

import javafx.beans.property.BooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import np.app.fixflick.control.ListSpeedFpsHelper;
import np.app.fixflick.model.JobModel;

import org.op.video.job.jobparts.JobPartSpeed;
import org.op.video.job.jobparts.JobParts;

public class FilterPanelSpeed extends FilterPanelBase {

	private ListSpeedFpsHelper speedFpsHelper = null;

	@FXML public GridPane fxGridSpeed;
	@FXML public HBox fxHboxSpeed;
	@FXML public HBox fxHboxFps;
	@FXML public HBox fxHboxFpsContainer;
	@FXML public Label fxSpeedLbl1;
	@FXML public Label fxSpeedLbl2;
	@FXML public Label fxSpeedLbl3;
	@FXML public Label fxSpeedLblResetFps;

	@Override
	protected void enableSubControls() {
	}
	@FXML
	public void fxHandleBtnResetFps() {
		// Resets the output frame rate to the input video's fps, then redraws the panel from the
		// job.
		double fps = jobModel.getJob().getFps();
		jobModel.getOutFps().set(fps);
		updateUiFromJob();
	}
	@Override
	protected BooleanProperty getEnabledBooleanProperty(JobModel jobModel) {
		return jobModel.getFixSpeed();
	}
	@Override
	protected Control[] getFilterControls() {
		return new Control[] {
		};
	}
	@Override
	protected JobPartSpeed getJobPart() {
		return jobParts.getSpeed();
	}
	@Override
	protected String getTpUiBindId() {
		return "FiltersPanel.fxTpSpeed";
	}
	@Override
	protected void initControls() {
	}
	@Override
	public void setModel(JobModel jobModel, JobParts defaultJobParts) {
		super.setModel(jobModel, defaultJobParts);
		if(this.jobModel != null) {
			speedFpsHelper = new ListSpeedFpsHelper(fxHboxSpeed, fxHboxFps, this.jobModel, getCutSection());
			// Without a cut section, the helper is tied to the parent's output list helper.
			if(getCutSection() == null) {
				speedFpsHelper.setListOutput(parent.getListOutHelper());
			}
		}
	}


	@Override
	protected void updateJobFromUi() {
		if(speedFpsHelper != null) {
			JobPartSpeed jp = getJobPart();
			jp.setSpeed(speedFpsHelper.getSpeedSliderValue());
		}
	}
	@Override
	protected void updateUiFromJob() {
		// The slider is set from the job only when a cut section is present.
		if(getCutSection() != null && speedFpsHelper != null) {
			JobPartSpeed jp = getJobPart();
			speedFpsHelper.setSpeedSlider(jp.getSpeed());
		}
	}
	
}
