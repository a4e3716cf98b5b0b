package np.app.fixflick;

import javafx.stage.Stage;

public class FxAppLaunch extends javafx.application.Application {

	public FxAppLaunch() {
	}

	public void start(Stage primaryStage) {
	}
}
