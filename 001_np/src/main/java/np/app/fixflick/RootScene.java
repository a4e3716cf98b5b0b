package np.app.fixflick;

import javafx.scene.Parent;
import javafx.stage.Stage;
import np.app.fixflick.control.Toolbar;
import np.app.fixflick.control.ViewTabs;

public class RootScene extends javafx.scene.Scene {

	public RootScene(Parent root) {
		super(root);
	}

	public Toolbar getToolbar() {
		return null;
	}

	public ViewTabs getViewTabs() {
		return null;
	}

	public Stage getStage() {
		return null;
	}
}
