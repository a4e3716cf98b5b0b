/*
 * Connects the application framework's wrap hooks to a native library reached through the shared
 * AshInetWrap instance. init must run first: it sets the API version, product details, a language
 * tag and registry locations, then starts the registration manager. check later reads the native
 * window handle, keeps it in checkedHwnd and turns the native check result into 0, 1, 2 or -1.
 * Menu items built from the native menu tables send clicks back with that stored handle, and
 * shutDown passes a freshly read handle to the native shutdown.
 */
package np.app.videoimprove.face.ash.wrap;

import static np.app.videoimprove.face.ash.wrap.AshInetWrap.*;

import com.sun.jna.WString;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.platform.win32.WinReg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.op.tools.app.IAppWrap;
import org.op.tools.app.ICrashHandler;
import org.op.tools.fx.AppWrapMenuFx;
import org.op.tools.logging.Logger;

public class AshAppWrap implements IAppWrap {

	
	/**
	 * Set only by check, and also read by AshCrashHandler; it stays null until check has run, so
	 * menu clicks and crash reports before then pass a null parent.
	 */
	private HWND checkedHwnd = null;
	
	@Override
	public int check() {
		try {
			HWND hw = WindowHandleTools.getNativeWindowHandle();
			Logger.getLogger().log("AshInet check: " + hw);
			checkedHwnd = hw;
			int res = theInstance.ainet_StartAllChecks(hw);
			
			// 1 = close the application, 2 = restart it, 0 = go on
			switch (res) {
			// With AINET_CloseApp = 1 and AINET_RestartApplication = 7, native 1 maps to 1 and
			// native 7 maps to 2; every other code, AINET_Error included, falls through to 0.
			case AINET_RestartApplication:
				return 2;
	
			case AINET_CloseApp:
				return 1;
			}
			return 0;
		} catch (Exception ex) {
			Logger.getLogger().log(ex);
		}
		// Reached only when reading the handle or calling the library throws, giving a value
		// outside the 0..2 range above.
		return -1;
	}
	
	public HWND getCheckedHwnd() {
		return checkedHwnd;
	}
	
	@Override
	public ICrashHandler getCustomCrashHandler() {
		return new AshCrashHandler();
	}
	
	private List<MenuItem> getMenuItems(int menuType) {
		List<MenuItem> items = new ArrayList<MenuItem>();
		
		try {
			// The count is fetched again on each pass, and positions run from 0 to count-1; a
			// count of zero or less gives an empty list.
			for(int i=0; i<theInstance.ainet_GetMenuItemsCount(menuType); i++) {
				final int cmdid = theInstance.ainet_GetMenuItemsID(menuType, i);
				
				// ID 0 marks a separator, which gets no text, image or handler.
				if (cmdid == AINET_MID_SEPERATOR) {
					items.add(new SeparatorMenuItem());
				}
				else {
					MenuItem mi = new MenuItem();
				
					WString nativeText = theInstance.ainet_GetMenuItemsText(menuType, i);
					String text = nativeText.toString();
					mi.setText(text);
					mi.setOnAction(new EventHandler<ActionEvent>() {

						@Override
						public void handle(ActionEvent event) {
							// Runs before the native handler so that, for the support item, the
							// app log is already attached to the problem report.
							prepareAshampooMenuHandling(cmdid);
							// checkedHwnd is read when the item is clicked, not when the menu is
							// built.
							theInstance.ainet_ProcessMenuItem(checkedHwnd, cmdid);
						}
					});
					items.add(mi);
	
					// Separate catch, so a missing or unreadable image leaves only this item
					// without a graphic instead of ending the whole menu.
					try {
						WString png = theInstance.ainet_GetMenuItemsImagePNGByID(cmdid);
						// The native string is a file path, turned into a file URI that Image can
						// load.
						Image img = new Image(new File(png.toString()).toURI().toString());
						ImageView iv = new ImageView(img);
						mi.setGraphic(iv);
					}
					catch (Throwable pnger) {
						Logger.getLogger().log(pnger);
					}
				}
			}
		}
		catch(Throwable ex) {
			// A failure here stops the loop and returns the items built so far.
			Logger.getLogger().log(ex);
		}

		return items;
	}

	@Override
	public AppWrapMenuFx getMenuMyAshampoo() {
		List<MenuItem> itemsMyAsh = getMenuItems(AINET_MT_MYASHAMPOO);
		return new AppWrapMenuFx(itemsMyAsh);
	}
	
	@Override
	public void init(String baseFolder, String prodId, String prodVersion, String prodName, String lang, String keySecret, String keyVersion, String keyId) {
		initAshInet(baseFolder, prodId, prodVersion, prodName, lang, keySecret, keyVersion, keyId);
	}
	
	protected void initAshInet(String baseFolder, String prodId, String prodVersion, String prodName, String lang, String keySecret, String keyVersion, String keyId) {
		// For example "en_US" becomes "en-us".
		lang = makeAshiLang(lang);
		Logger.getLogger().log("AshInet init: " + baseFolder + ", " + prodId + ", " + prodVersion + ", " + prodName + ", " + lang);
		theInstance.ainet_Init(AINET_API_VERSION);
		theInstance.ainet_SetBaseFolder(new WString(baseFolder));
		theInstance.ainet_SetProductID(new WString(prodId));
		theInstance.ainet_SetProductVersion(new WString(prodVersion));
		theInstance.ainet_SetProductName(new WString(prodName));
		theInstance.ainet_SetProductLang(new WString(lang));
		// One subkey built from the product name is used for the machine, user and system keys;
		// the last two both sit under the current-user root.
		String key = "Software\\Ashampoo\\" + prodName + "\\ash_inet";
		theInstance.ainet_SetRegistryKey(WinReg.HKEY_LOCAL_MACHINE, new WString(key));
		theInstance.ainet_SetUserRegistryKey(WinReg.HKEY_CURRENT_USER, new WString(key));
		theInstance.ainet_SetSystemRegistryKey(WinReg.HKEY_CURRENT_USER, new WString(key));
		theInstance.ainet_SetRegisterRegistryKey(WinReg.HKEY_CURRENT_USER, new WString("Software\\Microsoft"));
		// The last three names are the product name with the suffixes _FIRST_START, _EXT_TRIAL and
		// _RESERVED_.
		theInstance.ainet_InitRegistrationManager(new WString(keySecret), new WString(keyVersion), new WString(keyId), new WString(prodName + "_FIRST_START"), new WString(prodName + "_EXT_TRIAL"), new WString(prodName + "_RESERVED_"));
	}

	private String makeAshiLang(String lang) {
		return lang.toLowerCase().replace("_", "-");
	}
	
	private void prepareAshampooMenuHandling(int cmdid) {
		
		if (cmdid == AINET_MID_ASHAMPOO_SUPPORT) {
			new AshCrashHandler().addAppLogToProblemReport();
		}
	}
	
	@Override
	public void shutDown() {
		try {
			HWND hw = WindowHandleTools.getNativeWindowHandle();
			Logger.getLogger().log("AshInet shutDown: " + hw);
			theInstance.ainet_Shutdown(hw);
		} catch (Exception ex) {
			Logger.getLogger().log(ex);
		}
	}

}
