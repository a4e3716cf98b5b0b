package np.app.fixflick.control;

import javafx.fxml.FXML;
import javafx.scene.control.TabPane;

/**
 * Controller of ViewTabs.fxml: the basic and the advanced job view.
 */
public class ViewTabs {

	@FXML
	public TabPane fxTabPane;
}
