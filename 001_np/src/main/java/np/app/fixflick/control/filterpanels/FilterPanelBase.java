package np.app.fixflick.control.filterpanels;

import javafx.beans.property.BooleanProperty;
import javafx.scene.control.Control;
import np.app.fixflick.control.FiltersPanel;
import np.app.fixflick.control.VideoEditor;
import np.app.fixflick.model.JobModel;
import org.op.video.job.CutSection;
import org.op.video.job.jobparts.JobPart;
import org.op.video.job.jobparts.JobParts;

public abstract class FilterPanelBase {

	public FilterPanelBase() {
	}

	public static String CSS_SELECTED_LBL;

	protected JobParts jobParts;

	protected JobModel jobModel;

	protected FiltersPanel parent;

	protected abstract void enableSubControls();

	protected abstract BooleanProperty getEnabledBooleanProperty(JobModel jobModel);

	protected abstract Control[] getFilterControls();

	protected abstract JobPart getJobPart();

	protected abstract String getTpUiBindId();

	protected abstract void initControls();

	protected abstract void updateJobFromUi();

	protected abstract void updateUiFromJob();

	public void setModel(JobModel jobModel, JobParts defaultJobParts) {
	}

	protected CutSection getCutSection() {
		return null;
	}

	protected VideoEditor getEditor() {
		return null;
	}
}
