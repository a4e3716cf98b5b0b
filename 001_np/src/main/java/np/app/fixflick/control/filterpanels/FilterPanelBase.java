package np.app.fixflick.control.filterpanels;

import javafx.beans.property.BooleanProperty;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Control;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import np.app.fixflick.control.FiltersPanel;
import np.app.fixflick.control.VideoEditor;
import np.app.fixflick.model.JobModel;
import org.op.video.job.CutSection;
import org.op.video.job.jobparts.JobPart;
import org.op.video.job.jobparts.JobParts;

/**
 * Base of the filter panels shown in a TitledPane of the FiltersPanel. The check box in the pane's title
 * switches the filter; a change of a filter control is written to the job part and shown in the player.
 */
public abstract class FilterPanelBase {

	public static String CSS_SELECTED_LBL;

	protected JobParts jobParts;

	protected JobModel jobModel;

	protected FiltersPanel parent;

	private boolean initialized = false;
	/** true while the controls are filled from the job, so their events are not written back */
	private boolean updating = false;
	private TitledPane tp;
	private CheckBox chkEnabled;
	private BooleanProperty boundEnabled;

	protected abstract void enableSubControls();

	protected abstract BooleanProperty getEnabledBooleanProperty(JobModel jobModel);

	protected abstract Control[] getFilterControls();

	protected abstract JobPart getJobPart();

	protected abstract String getTpUiBindId();

	protected abstract void initControls();

	protected abstract void updateJobFromUi();

	protected abstract void updateUiFromJob();

	public void setParent(FiltersPanel parent) {
		this.parent = parent;
	}

	/** The parts this panel edits: the job's, or a cut section's own. */
	public JobParts getJobParts() {
		return jobParts;
	}

	public void setModel(JobModel jobModel, JobParts defaultJobParts) {
		if (boundEnabled != null) {
			chkEnabled.selectedProperty().unbindBidirectional(boundEnabled);
			boundEnabled = null;
		}
		this.jobModel = jobModel;
		this.jobParts = defaultJobParts;
		if (jobModel == null || jobParts == null) {
			return;
		}
		if (!initialized) {
			initialized = true;
			initControls();
			for (Control c : getFilterControls()) {
				onChange(c, this::controlChanged);
			}
			tp = parent.getTitledPane(getTpUiBindId());
			if (tp != null && tp.getGraphic() instanceof CheckBox) {
				chkEnabled = (CheckBox) tp.getGraphic();
				chkEnabled.selectedProperty().addListener((o, ov, nv) -> enabledChanged());
			}
		}
		updating = true;
		try {
			if (chkEnabled != null) {
				// the job's switch lives in the model; a cut section's own part keeps its own flag
				if (getCutSection() == null) {
					boundEnabled = getEnabledBooleanProperty(jobModel);
					chkEnabled.selectedProperty().bindBidirectional(boundEnabled);
				} else {
					chkEnabled.setSelected(getJobPart().isEnabled());
				}
			}
			updateUiFromJob();
		} finally {
			updating = false;
		}
		enableControls();
	}

	/** Calls r when the user changes the control (not while it is disabled, e.g. while it is filled). */
	static void onChange(final Control c, final Runnable r) {
		if (c instanceof Slider) {
			((Slider) c).valueProperty().addListener((o, ov, nv) -> run(c, r));
		} else if (c instanceof CheckBox) {
			((CheckBox) c).selectedProperty().addListener((o, ov, nv) -> run(c, r));
		} else if (c instanceof ChoiceBox) {
			((ChoiceBox<?>) c).valueProperty().addListener((o, ov, nv) -> run(c, r));
		} else if (c instanceof TextField) {
			((TextField) c).setOnAction(e -> run(c, r));
			c.focusedProperty().addListener((o, ov, focused) -> {
				if (!focused) run(c, r);
			});
		}
	}

	private static void run(Control c, Runnable r) {
		if (!c.isDisabled()) r.run();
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
		jobChanged();
	}

	private void enabledChanged() {
		enableControls();
		if (updating || jobModel == null) {
			return;
		}
		getJobPart().setEnabled(chkEnabled.isSelected());
		jobChanged();
	}

	private void enableControls() {
		if (tp != null && tp.getContent() != null) {
			tp.getContent().setDisable(chkEnabled != null && !chkEnabled.isSelected());
		}
		enableSubControls();
	}

	/** The job part was changed: save the job and show the current frame with the filters. */
	public void jobChanged() {
		if (updating || jobModel == null) {
			return;
		}
		saveAndShow(jobModel);
	}

	/** Saves the changed job; in the editor after a short delay, together with the refreshed frame. */
	public static void saveAndShow(JobModel jobModel) {
		VideoEditor editor = VideoEditor.get();
		if (editor != null) {
			editor.updateFilterCacheAndShowCurrentFrameDelayed();
		} else {
			jobModel.getJob().changed(false);
		}
	}

	protected CutSection getCutSection() {
		return parent == null ? null : parent.getCutSection();
	}

	protected VideoEditor getEditor() {
		return VideoEditor.get();
	}
}
