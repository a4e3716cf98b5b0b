package org.op.tools.app;

import java.io.InputStream;
import java.net.URL;

import org.op.tools.application.JvmTools;
import org.op.tools.application.OsTools;
import org.op.tools.general.InstanceByName;
import org.op.tools.logging.Logger;

/**
 * Face of the Java application. Support customization in form of "face" classes
 * passed to JVM as a parameter.
 * 
 * In another words it contains all customization-related getters and helpers.
 * 
 */
public abstract class AppFace
{
	
	private static AppFace instance = null;
	
	/**
	 * Creates the face once from the class named by the "-Dlqd.opt.face" JVM parameter, then
	 * returns the cached instance.
	 */
	public static AppFace get()
	{
		if (instance == null)
		{
			
			String optFace = new JvmTools().getParamVal("-Dlqd.opt.face");
			Logger.getLogger().log("-Dlqd.opt.face = " + optFace);
			instance = (AppFace) InstanceByName.getInstance(optFace);
			
		}
		return instance;
	}
	
	
	/**
	 * Returns root scene or root layout.
	 * 
	 * @param parent Usually parent Stage
	 * @param location
	 * @return
	 */
	public abstract Object getRootScene(Object parent, Object location);

	public abstract Object getStageStyle();

	public abstract IAppWrap getAppWrap();
	
	public abstract String getCssFileBase();

	public abstract String getCssFileOsWin();

	public abstract String getCssFileOsMac();
	
	public abstract String getCssFileResolutionFileName();
	
	public abstract String getCssFileApp();
	
	public abstract String getCustomRangeSliderSkin();
	
	public abstract String getCustomRangeSlider3Skin();
	
	public abstract AppLanguages getKnownLanguages();

	protected abstract String[] getPathsFxml();

	public abstract String[] getPathsImg();
	
	public abstract String getPropFileWin();

	public abstract String getPropFileMac();
	
	protected abstract IAppCustomKeyInfo getCustomKeyInfo();

	public abstract String[] getBundleNames();
	
	public abstract String getAboutDialogText();
	
	public abstract String getWatermarkDemo();
	
	public abstract Object getBoxImage();
	
	public abstract String[] getPathsRes();
	
	public abstract String getWatermarkBeta();
	
	/**
	 * An OS other than Mac or Windows gets an empty string, not null.
	 */
	public String getCssFileOs()
	{
		if (OsTools.isOsMac()) return getCssFileOsMac();
		else if (OsTools.isOsWindows()) return getCssFileOsWin();
		return "";
	}
	
	
	/**
	 * Return resource located by its name within the paths returned by getPathsImg.
	 * 
	 * Null if can't find
	 * 
	 * @param name Name of the resource file to find. E.g. "/x/img/icon.png"
	 * @return
	 */
	public URL getImageResource(String name)
	{
		
		// Paths are tried in the order getPathsImg returns them; the first match wins, so earlier
		// paths shadow later ones.
		for (String path:getPathsImg())
		{
			final String resName = path + name;
			final URL res = AppFace.class.getResource(resName);
			if (res != null) return res;
		}
		return null;
	}
	
	public String getFxml(String name)
	{
		return getFxml(name, null);
	}
	
	/**
	 * Search for given FXML file in the list of possible locations
	 * @param name
	 * @param langCode Optional sub-folder; null to search the paths directly
	 * @return
	 */
	public String getFxml(String name, String langCode)
	{
		// Returns the resource path string, not its URL; null when no path holds the file.
		for (String path:getPathsFxml())
		{
			String location;
			// Path "/fx/", name "main" and langCode "de" give "/fx/de/main.fxml".
			if (langCode == null) location = path + name + ".fxml";
			else location = path + langCode + "/" + name + ".fxml";
			if (AppFace.class.getResource(location) != null) return location;
		}
		return null;
	}
	
	public void initAppWrap(JavaApplication app, String langName, String jarPath)
	{
		
		final IAppWrap appWrap = getAppWrap();
		final IAppCustomKeyInfo keyInfo = getCustomKeyInfo();
		// Without a wrapper or key info, initialization is skipped without notice.
		if((appWrap == null) || (keyInfo == null)) return;
		
		appWrap.init(jarPath, app.getAppDesc().appProdId, app.getAppDesc().appVersion, app.getAppDesc().appName, langName, keyInfo.getKeySecret(), keyInfo.getKeyVersion(), keyInfo.getKeyId());
		
	}


	/**
	 * Return resource as InputStream if named resource exists in known resource paths.
	 * Otherwise null.
	 * 
	 * @param name
	 * @return
	 */
	public InputStream getResourceAsInputStream(String name)
	{
		
		// The first path that holds the resource wins; null when none does.
		for (String path:getPathsRes())
		{
			final String resName = path + name;
			if (AppFace.class.getResource(resName) != null)
			{
				return this.getClass().getResourceAsStream(resName);
			}
		}
		return null;
	}
	
}
