package np.app.fixflick;

import java.net.URL;
import javafx.stage.Stage;
import org.op.tools.app.AppDescriptor;
import org.op.tools.app.ILabelProvider;
import org.op.tools.app.license.BasicLicenseManager;
import org.op.tools.fx.JavaFxApplication;

public class FxApp extends JavaFxApplication {

	protected static FxApp theInstance;

	public static FxApp getApp() {
		return null;
	}

	public FxApp() {
	}

	public Stage getMainStage() {
		return null;
	}

	public AppDescriptor getAppDesc() {
		return null;
	}

	public URL getAppIconUrl() {
		return null;
	}

	public String getAppLanguage() {
		return null;
	}

	public String[] getAppLicensingNames() {
		return null;
	}

	public String getDataBasePath() {
		return null;
	}

	public String getDbFileName() {
		return null;
	}

	public ILabelProvider getLabelProvider() {
		return null;
	}

	public int getLicenseLevel() {
		return 0;
	}

	public BasicLicenseManager getLicenseManager() {
		return null;
	}

	public String getPropertyString(String name) {
		return null;
	}

	public int getSettingInt(String name) {
		return 0;
	}

	public String[] getWebLinks() {
		return null;
	}

	public void initMisc() {
	}

	public void initStringMap() {
	}

	public boolean isPropertyContains(String key, String val) {
		return false;
	}

	public void loadProperties() {
	}

	public void onShutDown() {
	}

	public void setCustomLookAndFeel() throws Exception {
	}

	public void showRunningInstanceError() {
	}

	public void showUncaughtErrorMessage(Throwable e) {
	}
}
