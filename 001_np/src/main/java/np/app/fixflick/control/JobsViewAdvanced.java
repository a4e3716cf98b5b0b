package np.app.fixflick.control;

import javafx.fxml.FXML;

import np.app.fixflick.model.JobModel;
import np.app.fixflick.view.ListCellJobsViewAdvanced;

/**
 * The advanced job list next to the video editor; the selected job is shown in the editor.
 */
public class JobsViewAdvanced extends JobsView {

	@Override
	@FXML
	public void initialize() {
		super.initialize();
		fxListJobs.setCellFactory(lv -> new ListCellJobsViewAdvanced(this));
		fxListJobs.getSelectionModel().selectedItemProperty().addListener((o, ov, nv) -> linkNavigator());
	}

	/**
	 * Shows the selected job in the video editor (selecting the first job when none is selected).
	 */
	public void linkNavigator() {
		if (fxListJobs.getSelectionModel().isEmpty() && !fxListJobs.getItems().isEmpty()) {
			fxListJobs.getSelectionModel().select(0);
		}
		final JobModel selected = fxListJobs.getSelectionModel().getSelectedItem();
		final VideoEditor editor = VideoEditor.get();
		if (selected != null && editor != null) {
			editor.setJob(selected);
		}
	}
}
