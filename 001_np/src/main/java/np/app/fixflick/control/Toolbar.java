package np.app.fixflick.control;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Hyperlink;
import javafx.scene.layout.HBox;
import np.app.fixflick.RootScene;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxBrowser;
import org.op.tools.misc.VersionCheck;

/**
 * Controller base of the toolbar FXML.
 */
public class Toolbar {

	/** URL id of the version check; the app version is appended */
	public static final String STR_ID_URL_VERSIONCHECK = "urlversioncheck";

	protected RootScene rootScene;

	/** shown when the version check says this version is deprecated or expired */
	@FXML
	public Hyperlink fxHypNewerVersion;

	@FXML
	public HBox fxHBoxButtons;

	public void setRootScene(RootScene rootScene) {
		this.rootScene = rootScene;
	}

	/**
	 * Licence-dependent parts; called once the main window shows.
	 */
	public void checkLicense() {
	}

	public void initialize() {
		final JavaApplication app = JavaApplication.getApp();
		fxHypNewerVersion.setVisible(false);
		fxHypNewerVersion.setOnAction(e -> FxBrowser.navigate(app.getString(JavaApplication.STR_ID_URL_HOMEPAGE)));
		VersionCheck vc = new VersionCheck();
		vc.stateCheckedObservers.add((version, state, extraInfo) -> {
			if (state == VersionCheck.STATE_DEPRECATED || state == VersionCheck.STATE_EXPIRED) {
				Platform.runLater(() -> {
					fxHypNewerVersion.setText(extraInfo.trim());
					fxHypNewerVersion.setVisible(true);
				});
			}
		});
		vc.beginCheckVersion(app.getString(STR_ID_URL_VERSIONCHECK) + app.getAppDesc().appVersion, app.getAppDesc().appVersion);
	}
}
