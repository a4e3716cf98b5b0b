package np.app.fixflick.control;

import javafx.fxml.FXML;
import javafx.scene.control.TabPane;

/**
 * Controller of ViewTabs.fxml: the basic and the advanced job view.
 */
public class ViewTabs {

	@FXML
	public TabPane fxTabPane;
	@FXML
	public JobsView fxJobsBasicController, fxJobsAdvancedController;

	/** only the job list of the shown tab acts on its selected jobs */
	@FXML
	public void initialize() {
		fxTabPane.getSelectionModel().selectedIndexProperty().addListener(o -> bindShownList());
		bindShownList();
	}

	private void bindShownList() {
		(fxTabPane.getSelectionModel().getSelectedIndex() == 1 ? fxJobsAdvancedController : fxJobsBasicController).bindSelection();
	}
}
