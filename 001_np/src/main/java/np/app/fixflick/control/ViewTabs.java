package np.app.fixflick.control;

import javafx.scene.control.TabPane;

public class ViewTabs {

	public TabPane fxTabPane;
}
