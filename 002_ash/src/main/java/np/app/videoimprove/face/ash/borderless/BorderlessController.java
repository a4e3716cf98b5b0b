package np.app.videoimprove.face.ash.borderless;

import javafx.stage.Stage;

public class BorderlessController {

	public Delta prevPos;

	public Delta prevSize;

	public void setMainApp(Stage stage) {
	}

	public void setResizable(Boolean resizable) {
	}
}
