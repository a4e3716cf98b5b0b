/*
 * Keeps JavaFX properties for a cut section's start frame, end frame and enabled flag in step with
 * the CutSection object, in both directions. A change to any of the three properties writes all
 * three values to the section. The section's end/start change notification copies its frames back
 * into the properties. Two flags stop each direction from echoing into the other.
 */
package np.app.fixflick.model;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.op.tools.observers.Delegs;
import org.op.video.job.CutSection;

public class CutSectionModel {
	private CutSection cutSection;
	private JobModel jobModel;
	private IntegerProperty startFrame;
	private IntegerProperty endFrame;
	private BooleanProperty enabled;
	private boolean loadingFromCutSection = false;
	private boolean savingToCutSection = false;

	public CutSectionModel(CutSection cutSection, JobModel jobModel) {
		this.cutSection = cutSection;
		this.jobModel = jobModel;

		this.startFrame = new SimpleIntegerProperty(cutSection.getStartFrame());
		this.endFrame = new SimpleIntegerProperty(cutSection.getEndFrame());
		this.enabled = new SimpleBooleanProperty(cutSection.isEnabled());

		ChangeListener<Object> listener = new ChangeListener<Object>() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
				// Ignoring changes while loading matters: the observer sets endFrame before
				// startFrame, so a write-back then would pair the new end with the old start, and
				// a change from 0–20 to 10–50 would first store 0–50.
				if (loadingFromCutSection || savingToCutSection) {
					return;
				}
				try {
					savingToCutSection = true;
					cutSection.setStartFrame(startFrame.getValue());
					cutSection.setEndFrame(endFrame.getValue());
					cutSection.setEnabled(enabled.getValue());
				} finally {
					savingToCutSection = false;
				}
			}
		};

		startFrame.addListener(listener);
		endFrame.addListener(listener);
		enabled.addListener(listener);

		cutSection.obsEndStartChanged.add(new Delegs.VoidObserver() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void invoke() {
				// Skips notifications that arrive while this model is itself writing to the
				// section.
				if (loadingFromCutSection || savingToCutSection) {
					return;
				}
				try {
					loadingFromCutSection = true;
					endFrame.set(cutSection.getEndFrame());
					startFrame.set(cutSection.getStartFrame());
				} finally {
					loadingFromCutSection = false;
				}
			}
		});
	}

	public BooleanProperty enabledProperty() {
		return enabled;
	}

	public IntegerProperty endFrameProperty() {
		return endFrame;
	}

	public CutSection getCutSection() {
		return cutSection;
	}

	public JobModel getJobModel() {
		return jobModel;
	}

	public IntegerProperty startFrameProperty() {
		return startFrame;
	}
}
