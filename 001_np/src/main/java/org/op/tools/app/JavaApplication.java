package org.op.tools.app;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import javax.swing.UIManager;

import org.op.tools.app.license.BasicLicenseManager;
import org.op.tools.app.undo.UndoRedoStack;
import org.op.tools.application.OsTools;
import org.op.tools.files.FileTools;
import org.op.tools.logging.Logger;
import org.op.tools.misc.JustOneLock;
import org.op.tools.misc.StringTools;

/**
 * Abstract class used to implement application
 * 
 */
public abstract class JavaApplication
{
	
	/**
	 * Resolved during class initialization, so the face JVM parameter must be set before
	 * JavaApplication is first used.
	 */
	public static AppFace FACE = AppFace.get();
	
	public static final String STR_ID_URL_ERROR = "urlerror";
	public static final String STR_ID_URL_HOMEPAGE = "urlhomepage";
	public static final String STR_ID_URL_FEEDBACK = "urlfeedback";
	public static final String STR_ID_URL_CONTACTUS = "urlcontactus";
	public static final String STR_ID_URL_LICCHECK = "urllicensecheck";
	public static final String STR_ID_URL_TRIALCHECK = "urltrialcheck";
	public static final String STR_ID_URL_LPL = "urllpl";
	
	public static final String SETTING_TNSIZE = "tns";
	
	
	private static JavaApplication instance = null;
	/**
	 * Null until a JavaApplication constructor has run.
	 */
	public static JavaApplication getApp(){return instance;}
	
	public static String getLabel(String id)
	{
		return getApp().getLabelProvider().getLabel(id);
	}

	
	
	
	public HashMap<String, String> stringMap = new HashMap<String, String>();
	
	protected final UndoRedoStack undoRedo = new UndoRedoStack();
	protected Logger logger;

	public boolean isPreventClose = false;

	
	
	/**
	 * The order matters. The instance is set first, so the static log methods work from the hooks
	 * below. The logger exists before loadProperties, and properties are loaded before
	 * getFullVersionInfo reads getAppDesc. The abstract hooks run before subclass field
	 * initializers.
	 */
	public JavaApplication()
	{
		instance = this;
		this.logger = new Logger();
		loadProperties();
		logger.log(getFullVersionInfo() + StringTools.BR + StringTools.BR);
		initMisc();
		initStringMap();
	}
	
	
	
	public static void log(String info)
	{
		// Messages are dropped while there is no instance or no logger.
		if ((getApp() != null) && (getApp().getLogger() != null)) getApp().getLogger().log(info);
	}
	
	
	public static void log(Throwable throwable)
	{
		if ((getApp() != null) && (getApp().getLogger() != null))
		{
			// The stack trace is printed only when a logger exists.
			throwable.printStackTrace();
			getApp().getLogger().log(throwable);
		}
	}

	
	/**
	 * Checks whether another instance of the application is already running;
	 * if so, reports the error to the user and exits.
	 * Should be called after Properties are loaded.
	 */
	public void checkRunningInstance()
	{
		
		// The lock is keyed by the application name, so properties must already be loaded.
		final JustOneLock lock = new JustOneLock(getAppDesc().appName);
		if (lock.isAppActive())
		{
			showRunningInstanceError();
			// Exits before the shutdown hook is registered, so onShutDown does not run for a
			// second instance.
			System.exit(1);
		}
		
	    // when JVM is getting terminated, shuts the application down
	    Runtime.getRuntime().addShutdownHook(new Thread()
	    {
	        @Override
	        public final void run()
	        {
	        	onShutDown();
	        }
	    });
	}
	
	
	/**
	 * Returns text on About dialog (multiline).
	 * @return
	 */
	public String getAboutDialogText()
	{
		return getFace().getAboutDialogText();
	}
	
	
	
	public abstract AppDescriptor getAppDesc();
	
	public abstract URL getAppIconUrl();
	
	/**
	 * Must return the application language code
	 * @return
	 */
	public abstract String getAppLanguage();
	
	
	/**
	 * Must return the names used for licensing of the application.
	 * 
	 * @return
	 */
	public abstract String[] getAppLicensingNames();


	
	public String getCurrentJarPath()
	{
		try
		{
			// This is the jar file, or the class directory when not run from a jar.
			return (new File(JavaApplication.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath())).getAbsolutePath();
		}
		catch (Exception e)
		{
			JavaApplication.log(e);
			return null;
		}
	}
	
	public abstract String getDataBasePath();
	
	public abstract String getDbFileName();
	
	
	/**
	 * Returns face of the application. It may differ depending on the set of
	 * command-line parameters.
	 * 
	 * @return
	 */
	public final AppFace getFace()
	{
		return FACE;
	}
	
	
	/**
	 * Returns full version information: application name and version,
	 * edition (if any), Java version and bitness, OS name and version.
	 * 
	 * @return
	 */
	public String getFullVersionInfo()
	{
		final AppDescriptor desc = this.getAppDesc();
		
		// ver
		String res = desc.appName + " v" + desc.appVersion;
		
		
		// edition
		if (!StringTools.isEmpty(desc.edition)) res = res + " (" + desc.edition +")";
		
		res = res + ", ";
		
		// Java
		res = res + "Java " + System.getProperty("java.version") + " ("+System.getProperty("sun.arch.data.model") + "bit), ";
		
		// OS
		res = res + System.getProperty("os.name") + " " + System.getProperty("os.version");
		
		return res;
	}
	
	public abstract ILabelProvider getLabelProvider();
	
	
	public abstract int getLicenseLevel();
	
	
	public abstract BasicLicenseManager getLicenseManager();

	public Logger getLogger(){return logger;}
	
	
	/**
	 * Override if have previous names. Otherwise null.
	 * 
	 * Do not include current name.
	 * 
	 * @return
	 */
	public List<String> getPreviousNames()
	{
		return null;
	};
	
	
	/**
	 * Returns product name with only the first character of the version,
	 * to be used as application name. For example, "App v2"
	 * 
	 * @return
	 */
	public String getProductName()
	{
		final AppDescriptor desc = this.getAppDesc();
		// Only the first character is kept, so version "12.3" gives "App v1"; an empty version
		// throws.
		return desc.appName + " v" + desc.appVersion.substring(0,1);
	}
	
	
	public abstract String getPropertyString(String name);
	
	public abstract int getSettingInt(String name);
	
	
	public String getString(String id)
	{
		return stringMap.get(id);
	}
	
	public UndoRedoStack getUndoRedo()
	{
		return undoRedo;
	}
	
	public abstract String[] getWebLinks();

	
	
	public void handleUncaughtException(Throwable ex)
	{
		log(ex);
		// Finishes the log before the message is shown, so the error is recorded first.
		getApp().getLogger().finish();
		showUncaughtErrorMessage(ex);
	}

	
	

	public void initAppWrap()
	{
		
		final String jarPath = getCurrentJarPath();
		// "de" becomes "de-de"; "en-US" and "en_US" pass unchanged.
		String lang = getAppLanguage();
		// a plain language code is doubled into a language-region pair
		if ((lang.indexOf("-") < 0) && (lang.indexOf("_") < 0)) lang = lang + "-" + lang;
		
		final String appPath;
		// A class directory is used as is; for a jar, its containing folder is used.
		if((new File(jarPath)).isDirectory()) appPath = jarPath;
		else appPath = FileTools.getPath(jarPath);
		getFace().initAppWrap(this, lang, appPath);

	}
	
	
	
	/**
	 * Override to do some extra misc. startup initialization
	 */
	public abstract void initMisc();
	
	
	/**
	 * Initializes a map of strings.
	 */
	public abstract void initStringMap();
	
	
	public void initUncaughtExceptionHandler()
	{
		Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread t, Throwable ex)
			{
				handleUncaughtException(ex);
			}
		};
		// The default covers threads without their own handler; the current thread is also set
		// explicitly.
		Thread.setDefaultUncaughtExceptionHandler(handler);
		Thread.currentThread().setUncaughtExceptionHandler(handler);
	}

	
	
	public boolean isBetaVersion()
	{
		final String ver = this.getAppDesc().appVersion.toLowerCase();
		// Case-insensitive, so "1.2b" and "2.0-Beta" both count as beta.
		if (ver.endsWith("b") || ver.contains("beta")) return true;
		return false;
	}
	
	public abstract boolean isPropertyContains(String key, String val);
	
	
	public abstract void loadProperties();
	
	
	
	/**
	 * Logs something meaningful about the machine.
	 */
	public void logMachineDetails()
	{
		try 
		{
			// These environment variables may be absent on some systems and then log as "null".
			log("CPU: " + System.getenv("PROCESSOR_IDENTIFIER"));
			log("CPU Arch: " + System.getenv("PROCESSOR_ARCHITECTURE"));
			log("Cores: " + OsTools.getProcessors());
			log("RAM: " + OsTools.getRAMMb()+ "MB");
		}
		catch (Exception e){}
	}
	
	
	

	
	/**
	 * Called to gracefully shutdown all services/DB etc.
	 */
	public abstract void onShutDown();
	
	
	public abstract void setCustomLookAndFeel() throws Exception;
	
	
	public void setLookAndFeel(boolean useOS)
	{
		try
		{
			if (useOS) UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			else setCustomLookAndFeel();
		}
		catch (Exception e)
		{
			// The same message is logged when the custom look and feel fails.
			log("Unable to load native look and feel: " + e.getMessage());
		}
	}
	
	
	/**
	 * When set, prevents some closing operations
	 * 
	 * @param val
	 */
	public void setPreventClose(boolean val)
	{
		isPreventClose = val;
	}
	
	
	public abstract void showRunningInstanceError();
	
	
	
	/**
	 * Called by the uncaught exception handler to inform the user.
	 * 
	 * @param e
	 */
	public abstract void showUncaughtErrorMessage(Throwable e);

	
	
}
