/*
 * Each output control is wired once, on the first non-null model, to a listener that copies all
 * controls into the job and then saves and shows it through FilterPanelBase.saveAndShow. Every
 * later setModel with a job refills the controls and lets the subclass decide which are enabled. A
 * null model only clears jobModel, after which control changes are ignored.
 */
package np.app.fixflick.control.filterpanels;

import javafx.scene.control.Control;
import np.app.fixflick.control.FiltersPanel;
import np.app.fixflick.model.JobModel;
import org.op.video.job.jobparts.JobParts;

/**
 * Base of the output panel: like FilterPanelBase, but the panel is always on and edits the job's output settings.
 */
public abstract class OutPanelBase {

	protected JobModel jobModel;

	protected FiltersPanel parent;

	private boolean initialized = false;
	/**
	 * Set while the controls are filled from the job or the job is written from them, so control
	 * events fired meanwhile are ignored.
	 */
	private boolean updating = false;

	public JobModel getJobModel() {
		return jobModel;
	}

	public void setParent(FiltersPanel parent) {
		this.parent = parent;
	}

	/** Fills the controls from the job without writing them back. */
	protected void updateUi() {
		updating = true;
		try {
			updateUiFromJob();
		} finally {
			updating = false;
		}
	}

	protected abstract void enableControls();

	public void enableRootFromChk() {
		enableControls();
	}

	protected abstract Control[] getFilterControls();

	protected abstract String getTpUiBindId();

	protected abstract void initControls();

	public void setModel(JobModel jobModel, JobParts jobParts) {
		this.jobModel = jobModel;
		if (jobModel == null) {
			return;
		}
		if (!initialized) {
			initialized = true;
			initControls();
			for (Control c : getFilterControls()) {
				FilterPanelBase.onChange(c, this::controlChanged);
			}
		}
		updateUi();
		enableRootFromChk();
	}

	private void controlChanged() {
		if (updating || jobModel == null) {
			return;
		}
		updating = true;
		try {
			updateJobFromUi();
		} finally {
			updating = false;
		}
		FilterPanelBase.saveAndShow(jobModel);
	}

	protected abstract void updateJobFromUi();

	protected abstract void updateUiFromJob();
}
