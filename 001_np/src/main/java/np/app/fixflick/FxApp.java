package np.app.fixflick;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.Stage;
import javax.swing.UIManager;

import np.app.fixflick.db.JobPersistor;

import org.op.tools.app.AppDescriptor;
import org.op.tools.app.ILabelProvider;
import org.op.tools.app.license.BasicLicenseManager;
import org.op.tools.application.OsTools;
import org.op.tools.fx.FxDialogs;
import org.op.tools.fx.JavaFxApplication;
import org.op.tools.general.InstanceByName;

/**
 * The program's app object. Descriptor, settings, URL ids and `extra` flags come from the face's
 * appoptions file, labels from the face's bundle; data lives in <user.home>/.<foldername>.
 */
public class FxApp extends JavaFxApplication {

	protected static FxApp theInstance;

	public static FxApp getApp() {
		return theInstance;
	}

	// No field initialisers below: JavaApplication's constructor sets them through the hooks
	// before initialisers would run.
	private AppDescriptor desc;

	private Properties props;

	private ResourceBundle labels;

	private Stage mainStage;

	public Stage getMainStage() {
		return mainStage;
	}

	public void setMainStage(Stage stage) {
		mainStage = stage;
	}

	public AppDescriptor getAppDesc() {
		return desc;
	}

	public URL getAppIconUrl() {
		return FxApp.class.getResource(desc.appIcon);
	}

	/**
	 * The system language when the face knows it, else English.
	 */
	public String getAppLanguage() {
		String lang = Locale.getDefault().getLanguage();
		return getFace().getKnownLanguages().getByLoc(lang) != null ? lang : "en";
	}

	public String[] getAppLicensingNames() {
		return new String[] { desc.appName };
	}

	public String getDataBasePath() {
		return System.getProperty("user.home") + File.separator + "." + desc.folderName;
	}

	public String getDbFileName() {
		return getDataBasePath() + File.separator + desc.dbFile;
	}

	public ILabelProvider getLabelProvider() {
		return id -> labels.getString(id);
	}

	/**
	 * Asks the face's licence check, the class the setting "licensecheck" names (called like the face's
	 * toolbar calls it, getLicenseLevel(null)): 3 for a full version.
	 */
	public int getLicenseLevel() {
		Object check = InstanceByName.getInstance(getPropertyString("licensecheck"));
		try {
			return (Integer) check.getClass().getMethod("getLicenseLevel", Object.class).invoke(check, (Object) null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public BasicLicenseManager getLicenseManager() {
		return null;
	}

	public String getPropertyString(String name) {
		return props.getProperty(name);
	}

	public int getSettingInt(String name) {
		return Integer.parseInt(props.getProperty(name).trim());
	}

	public String[] getWebLinks() {
		return new String[] { getString(STR_ID_URL_HOMEPAGE), getString(STR_ID_URL_FEEDBACK), getString(STR_ID_URL_CONTACTUS) };
	}

	public void initMisc() {
		new File(getDataBasePath()).mkdirs();
		logMachineDetails();
	}

	/**
	 * URL ids are the appoptions keys starting with "url".
	 */
	public void initStringMap() {
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith("url")) stringMap.put(key, props.getProperty(key));
		}
	}

	/**
	 * True when the comma-separated list of the setting key holds val.
	 */
	public boolean isPropertyContains(String key, String val) {
		String list = props.getProperty(key, "");
		return Arrays.asList(list.replace(" ", "").split(",")).contains(val);
	}

	public void loadProperties() {
		desc = new AppDescriptor(getFace().getPropFileWin(), getFace().getPropFileMac());
		props = new Properties();
		try (InputStream in = FxApp.class.getResourceAsStream(OsTools.isOsWindows() ? getFace().getPropFileWin() : getFace().getPropFileMac())) {
			props.load(in);
		} catch (Exception e) {
			log(e);
		}
		labels = ResourceBundle.getBundle(getFace().getBundleNames()[0], Locale.forLanguageTag(getAppLanguage()));
	}

	/**
	 * Writes pending job saves and shuts the native wrapper down.
	 */
	public void onShutDown() {
		JobPersistor.getInstance().waitForFinish();
		getFace().getAppWrap().shutDown();
		logger.finish();
	}

	public void setCustomLookAndFeel() throws Exception {
		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	}

	/**
	 * Called before the main window shows, so a window of its own.
	 */
	public void showRunningInstanceError() {
		Alert a = new Alert(Alert.AlertType.ERROR, getLabel("runninginstance"));
		a.setHeaderText(getProductName());
		a.showAndWait();
	}

	/**
	 * Hands the error to the face's crash handler (problem report), then tells the user.
	 */
	public void showUncaughtErrorMessage(final Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		getFace().getAppWrap().getCustomCrashHandler().handleCrash(sw.toString());
		Platform.runLater(() -> FxDialogs.error(mainStage, getLabel("errunexpected"), e.toString()));
	}
}
