package np.app.fixflick.control.filterpanels;

import javafx.scene.control.Control;
import np.app.fixflick.control.FiltersPanel;
import np.app.fixflick.model.JobModel;
import org.op.video.job.jobparts.JobParts;

public abstract class OutPanelBase {

	public OutPanelBase() {
	}

	protected JobModel jobModel;

	protected FiltersPanel parent;

	public JobModel getJobModel() {
		return null;
	}

	protected void updateUi() {
	}

	protected abstract void enableControls();

	public void enableRootFromChk() {
	}

	protected abstract Control[] getFilterControls();

	protected abstract String getTpUiBindId();

	protected abstract void initControls();

	public void setModel(JobModel jobModel, JobParts jobParts) {
	}

	protected abstract void updateJobFromUi();

	protected abstract void updateUiFromJob();
}
