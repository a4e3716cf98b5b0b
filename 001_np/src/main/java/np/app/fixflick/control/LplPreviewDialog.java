/*
 * Lists presets in a pseudo-modal dialog and preselects the one whose name matches the job's LPL
 * preset name. On Apply it writes the selected preset into the job and closes; Cancel closes
 * without changes. setData must run before show.
 */
package np.app.fixflick.control;

import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;

import np.app.fixflick.model.JobModel;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.dialogs.PseudoModalDialog;
import org.op.video.job.presets.Preset;

/**
 * Dialog over the main window that lists the LPL presets; Apply copies the chosen one into the job.
 */
public class LplPreviewDialog {

	@FXML
	public ListView<Preset> fxLstPresets;
	@FXML
	public Button fxBtnApply;

	private JobModel job;
	private final PseudoModalDialog dialog = new PseudoModalDialog();

	@FXML
	public void initialize() {
		fxLstPresets.setCellFactory(lv -> new ListCell<Preset>() {
			@Override
			protected void updateItem(Preset p, boolean empty) {
				// Empty or recycled cells get null text, otherwise a reused cell would keep a
				// stale preset name.
				super.updateItem(p, empty);
				setText(empty || p == null ? null : p.getName());
			}
		});
		// Apply stays disabled while nothing is selected, which is why the Apply handler can read
		// the selected item without a null check.
		fxBtnApply.disableProperty().bind(fxLstPresets.getSelectionModel().selectedItemProperty().isNull());
	}

	/**
	 * @param presets the LPL presets (List of Preset); the job's current preset is preselected
	 */
	@SuppressWarnings("unchecked")
	public void setData(Object a, JobModel job, List presets, Object d) {
		this.job = job;
		fxLstPresets.getItems().setAll((List<Preset>) presets);
		// Every match is selected in turn, so with duplicate names the last one ends up selected.
		for (final Preset p : fxLstPresets.getItems()) {
			if (p.getName().equals(job.getLplPresetName().get())) fxLstPresets.getSelectionModel().select(p);
		}
	}

	public void show(FxRootControl<?> control, String title, boolean preventCloseApp, Runnable onClosed) {
		dialog.show(control, title, preventCloseApp, onClosed);
	}

	@FXML
	public void fxHandleBtnApply() {
		try {
			fxLstPresets.getSelectionModel().getSelectedItem().applyTo(job.getJob());
		}
		catch (final Exception e) {
			// A failing applyTo is only logged; the dialog still closes below.
			JavaApplication.log(e);
		}
		dialog.close();
	}

	@FXML
	public void fxHandleBtnCancel() {
		dialog.close();
	}
}
