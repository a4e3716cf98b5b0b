package np.app.fixflick.control;

import javafx.scene.control.Hyperlink;
import javafx.scene.layout.HBox;
import np.app.fixflick.RootScene;

public class Toolbar {

	public Toolbar() {
	}

	protected RootScene rootScene;

	public Hyperlink fxHypNewerVersion;

	public HBox fxHBoxButtons;

	public void initialize() {
	}
}
