/*
 * Edits the shake stabilization settings and lets the user set the output size to either the
 * original video size or the recommended size from the shake job part. One slider feeds both
 * sensitivity and smoothing, each through its own divisor, and a checkbox sets adaptive crop.
 * Writing the UI into the job part calls the parent's analyzeVideo and then refreshes the
 * recommended-size link through FxTools.runInWorker. The two hyperlink handlers change the job's
 * output size and then reload the job in the editor.
 */
package np.app.fixflick.control.filterpanels;

import javafx.beans.property.BooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.Hyperlink;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import np.app.fixflick.model.JobModel;

import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.SliderWithTextField;
import org.op.tools.misc.StringTools;
import org.op.video.job.Job;
import org.op.video.job.jobparts.JobPartShake;
import org.op.video.job.jobparts.JobParts;
import org.opencv.core.Size;

public class FilterPanelShake extends FilterPanelBase {
	/**
	 * The slider value divided by these gives the stored values: a slider at 10 yields sensitivity
	 * 0.2 and smoothing 0.625.
	 */
	public static final double MUL_SHAKESENSITIVITY = 50d;
	public static final double MUL_SHAKESMOOTH = 16d;
	
	@FXML public HBox fxHbShake;
	@FXML public HBox fxHbRecSizeStab;
	@FXML public CheckBox fxShakeChkAdaptive;
	@FXML public Hyperlink fxHypRecSizeStab;
	@FXML public Hyperlink fxHypOrigSizeStab;
	protected SliderWithTextField sldtxtShake;
	@Override
	protected void enableSubControls() {
	}
	@FXML public void fxHandleHypOrigSize() {
		try {
			Job job = jobModel.getJob();
			job.getOutputSettings().setOutSize(job.getOriginalSize());
			// the output panel shows the new size
			getEditor().loadJob();
		} catch(Exception ex) {
		}
	}
	@FXML public void fxHandleHypRecSizeStab() {
		try {
			JobPartShake jobPartShake = getJobPart();
			Size recSize = jobPartShake.getRecommendedSize();
			Job job = jobModel.getJob();
			job.getOutputSettings().setOutSize(recSize);
			getEditor().loadJob();
		} catch(Exception ex) {
		}
	}
	@Override
	protected BooleanProperty getEnabledBooleanProperty(JobModel jobModel) {
		return jobModel.getFixShake();
	}
	@Override
	protected Control[] getFilterControls() {
		return new Control[] {
			fxShakeChkAdaptive,
			sldtxtShake.fxSlider
		};
	}
	@Override
	protected JobPartShake getJobPart() {
		return jobParts.getShake();
	}
	@Override
	protected String getTpUiBindId() {
		return "FiltersPanel.fxTpShake";
	}
	@Override
	protected void initControls() {
		sldtxtShake = SliderWithTextField.create(1, 1, 1, 20, 10, 0, true, false, true, 0);
		fxHbShake.getChildren().add(sldtxtShake.fxRoot);
		sldtxtShake.setDoubleClickDefaultValue(10d);
		sldtxtShake.setTextOffsetValue(0);
		HBox.setHgrow(sldtxtShake.fxRoot, Priority.ALWAYS);
	}
	@Override
	public void setModel(JobModel jobModel, JobParts defaultJobParts) {
		super.setModel(jobModel, defaultJobParts);
		if(jobModel != null && jobModel.getJob() != null) {
			Size osize = jobModel.getJob().getOriginalSize();
			// Only the original-size link is filled here; the recommended-size link is filled by
			// updateRecSizeHyperlink.
			fxHypOrigSizeStab.setText(StringTools.toSizeString(osize.width, osize.height));
		}
	}
	@Override
	protected void updateJobFromUi() {
		JobPartShake jp = getJobPart();
		jp.setAdaptiveCrop(fxShakeChkAdaptive.isSelected());
		jp.setSensitivity(sldtxtShake.fxSlider.getValue()/MUL_SHAKESENSITIVITY);
		jp.setSmoothNrFrames(sldtxtShake.fxSlider.getValue()/MUL_SHAKESMOOTH );
		parent.analyzeVideo(false, false);
		updateRecSizeHyperlink();
	}
	public void updateRecSizeHyperlink() {
		try {
			// A final mutable holder is needed because the anonymous Runnables can only capture
			// final locals; the first one stores the recommended width and height in it and the
			// second reads them for the link text.
			final Size recSize = new Size(0d, 0d);
			FxTools.runInWorker(new Runnable() {
				@Override public void run() {
					Size recommended = getJobPart().getRecommendedSize();
					recSize.width = recommended.width;
					recSize.height = recommended.height;
				}
			}, new Runnable() {
				@Override public void run() {
					fxHypRecSizeStab.setText(StringTools.toSizeString(recSize.width, recSize.height));
				}
			});
		} catch(Exception ex) {
		}
		
	}
	@Override
	protected void updateUiFromJob() {
		JobPartShake jp = getJobPart();
		fxShakeChkAdaptive.setSelected(jp.isAdaptiveCrop());
		// Only sensitivity is read back, so the slider is placed at sensitivity times 50; for
		// example, 0.2 gives 10.
		sldtxtShake.fxSlider.setValue(jp.getSensitivity()*MUL_SHAKESENSITIVITY);
		updateRecSizeHyperlink();
	}
}
