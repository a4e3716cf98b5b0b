package np.app.videoimprove.face.ash.wrap;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.platform.win32.WinReg.HKEY;

/**
 * JNA mapping of the functions exported by ash_inet2. JNA binds by method name, so each name must
 * match its exported symbol exactly. WString maps to a wide string, and HWND and HKEY map to
 * native handles.
 */
public interface AshInetWrap extends Library {
	
	/**
	 * Loaded once, when the interface is initialized. If the library cannot be found, loading
	 * throws UnsatisfiedLinkError, and every user of theInstance fails with it.
	 */
	AshInetWrap	theInstance    = (AshInetWrap) Native.loadLibrary("ash_inet2", AshInetWrap.class);
	
	
	/** Ash-Inet API version. */
	static final int AINET_API_VERSION		               = 2;
	
	
	//--- int's --- global return codes ---
	/** Returned when the function completed sucessfully. */
	static final int AINET_OK                              =   0;
	/** Returned when the calling application should close. */
	static final int AINET_CloseApp                        =   1;
	/** Returned when the function had nothing to do. */
	static final int AINET_NothingToDo                     =   2;
	/** Returned when the function failed. */
	static final int AINET_Error                           =   3;
	/** Returned when the function was aborted by the user. */
	static final int AINET_Aborted                         =   4;
	/** Returned when the configuration is invalid. */
	static final int AINET_InvalidConfiguration            =   5;
	/** Returned when no default language pack could be found. */
	static final int AINET_NoLangPack                      =   6;
	/** Returned when the calling application should restart. */
	static final int AINET_RestartApplication              =   7;
	
	/**
	 * Uses the same numbering as the return codes, so it is an int code and not a Java boolean.
	 */
	static final int AINET_TRUE                            =   8;
	
	static final int AINET_FALSE                           =   9;
	
	//--- int's --- AINET_UpdateModes ---
	/** Include updates which are blocked by other AINI-files. */
	static final int AINET_UM_IncludeBlockedUpdates        =    1;
	/** Show the result window after a silent check from the options dialog. */
	static final int AINET_UM_GiveCheckFeedback            =    2;
	/** Install all files from the downloaded update automatically. */
	static final int AINET_UM_AutoInstallByDefault         =    8;
	/** Wait for the update to be installed. */
	static final int AINET_UM_WaitForInstallByDefault      =   16;
	/** Don't include updates for the info channel configuration. */
	static final int AINET_UM_ExcludeInfoChannelConfig     =   32;
	/** Show no "remind in N days button". */
	static final int AINET_UM_NoRemindLater                =   64;
	/** Show no "don't remind me again button". */
	static final int AINET_UM_NoUpdateBlocking             =  128;
	/** Include updates which are blocked by the user. */
	static final int AINET_UM_IgnoreUpdates                =  256;
	/** Consider successor updates as ignored (check MUST be "ignore updates" also). */
	static final int AINET_UM_IgnoreSuccessors             =  512;
	/** Ignore the UpdateCheckIntervalDays setting in the AINI (only meaningful with AINET_UM_Silent). */
	static final int AINET_UM_IgnoreDelay                  = 1024;
	/** Only search for a result, no message boxes, etc (only meaningful with AINET_UM_IgnoreDelay). */
	static final int AINET_UM_Silent                       = 2048;
	
	/** Combination flags used for the manual check. */
	static final int        AINET_UM_ManualProgramUpdateCheck =
	AINET_UM_IncludeBlockedUpdates        |
	AINET_UM_NoRemindLater                |
	AINET_UM_NoUpdateBlocking             |
	AINET_UM_IgnoreDelay;
	
	//--- int's ---
	/** Show dialog with settings for the current product. */
	static final int AINET_OP_USE_SETTINGS_DIALOG          =    1;
	
	//--- int ---
	/** Menu for Ashampoo product settings. */
	static final int AINET_MT_SETTINGS                     =    0;
	/** Menu for Ashampoo "My Ashampoo" menu. */
	static final int AINET_MT_MYASHAMPOO                   =    1;
	/** Menu for Ashampoo help menu. */
	static final int AINET_MT_HELP                         =    2;
	
	//--- int ---
	static final int AINET_MID_SEPERATOR                   =    0;
	/**
	 * Ids come from ainet_GetMenuItemsID and go back into ainet_ProcessMenuItem. On the Java side,
	 * only 0 (separator) and AINET_MID_ASHAMPOO_SUPPORT get special handling.
	 */
	static final int AINET_MID_SETTINGS_SERVICE_CHANNEL    =    1;
	static final int AINET_MID_INET_BUY                    =    2;
	static final int AINET_MID_INET_TELLAFRIEND            =    3;
	static final int AINET_MID_INET_MYASHAMPOO             =    4;
	static final int AINET_MID_TODAYS_OFFERS               =    5;
	static final int AINET_MID_NEWSLETTER                  =    6;
	static final int AINET_MID_ASHAMPOO_HOMEPAGE           =    7;
	static final int AINET_MID_ASHAMPOO_PRODUCTS           =    8;
	/**
	 * Selecting this id makes AshAppWrap attach the app log before the native call runs.
	 */
	static final int AINET_MID_ASHAMPOO_SUPPORT            =    9;
	static final int AINET_MID_ASHAMPOO_ONLINE_UPGRADES    =   10;
	static final int AINET_MID_ASHAMPOO_ONLINE_UPDATES     =   11;
	static final int AINET_MID_INET_REGISTER               =   12;
	
	//--- int ---
	/** Standard 10+20 days shareware. */
	static final int AINET_SW_10Plus20                     =    0;
	/** 10+20 days shareware limited by version number. */
	static final int AINET_SW_10PlusVNR                    =    1;
	/** 10+30 days shareware. */
	static final int AINET_SW_10Plus30                     =    2;
	/** Freeware, but one which accepts donations. */
	static final int AINET_SW_Free                         =    3;
	
	//--- int ---
	/** Update Type Disabled */
	static final int AINET_UT_Disabled                     =    0;
	/** Update Type only Info message */
	static final int AINET_UT_Link                         =    1;
	/** Update Type Ash Inet functions */
	static final int AINET_UT_AshInet                      =    2;
	/** Update Type Autoupdate Controller */
	static final int AINET_UT_UpdateAuto                   =    3;
	
	//--- int ---
	/** Unknown current license state. */
	static final int AINET_LS_Unknown                      =    0;
	/** Current license state valid. */
	static final int AINET_LS_Valid                        =    1;
	/** Current license state invalid. */
	static final int AINET_LS_Invalid                      =    2;
	/** Error during getting current license state. */
	static final int AINET_LS_Error                        =    3;
	
	//--- int ---
	static final int AINET_AC_AccessRead                   =    1;
	static final int AINET_AC_AccessWrite                  =    2;
	/**
	 * Equals AINET_AC_AccessRead | AINET_AC_AccessWrite, which is 1 | 2.
	 */
	static final int AINET_AC_AccessReadWrite              =    3;
	
	
	int ainet_CanContactSupport(HWND parent);
	
	int ainet_CrashReportSend(HWND parent);
	
	void ainet_Destroy();
	
	void ainet_FreeWideWString(WString wstr);
	
	void ainet_FreeWString(WString wstr);
	
	/**
	 * mt is one of the AINET_MT_ values. The count bounds pos in the calls below, from 0 to count
	 * - 1.
	 */
	int ainet_GetMenuItemsCount(int mt);
	
	int ainet_GetMenuItemsID(int mt, int pos);
	
	WString ainet_GetMenuItemsImagePNG(int mt, int pos);
	
	/**
	 * AshAppWrap treats the result as a PNG file path on disk.
	 */
	WString ainet_GetMenuItemsImagePNGByID(int mid);
	
	WString ainet_GetMenuItemsText(int mt, int pos);
	
	WString ainet_GetProductDisplayVersion(WString version);
	
	int ainet_GetProductRevision();
	
	/**
	 * Takes AINET_API_VERSION. initAshInet calls it before any setter.
	 */
	int ainet_Init(int apiVersion);
	
	int ainet_InitRegistrationManager(WString secretKey, WString regKeysVersion, WString regKeysId, WString section, WString regKeyId, WString titleId);
	
	WString ainet_MakeLinkTargetURL(WString linkTarget, WString linkContext, WString link, WString country, WString lang, WString parameter);
	
	boolean ainet_OpenLinkTargetInBrowser(WString linkTarget, WString linkContext, WString link, WString country, WString lang, WString parameter);
	
	int ainet_ProblemReportAddFile(WString filepath);
	
	int ainet_ProblemReportAddFileWithAlias(WString filepath, WString alias);
	
	int ainet_ProblemReportAddTextInMemory(WString caption, WString text);
	
	int ainet_ProblemReportClearFiles();
	
	/**
	 * Both overloads bind to the same exported symbol. This one passes no parent window, and
	 * AshCrashHandler uses the HWND form.
	 */
	int ainet_ProblemReportSend();
	
	int ainet_ProblemReportSend(HWND parent);
	
	/**
	 * mid takes one of the AINET_MID_ values.
	 */
	int ainet_ProcessMenuItem(HWND parent, int mid);
	
	boolean ainet_RegistrationManagerDoStartupCheck(boolean noCaption);
	
	WString ainet_RegistrationManagerGetEdition();
	
	int ainet_RegistrationManagerGetFullDaysLeft();
	
	WString ainet_RegistrationManagerGetKey();
	
	int ainet_RegistrationManagerGetLicenseState();
	
	int ainet_RegistrationManagerGetSharewareType();
	
	int ainet_RegistrationManagerGetTrialDaysLeft();
	
	int ainet_RegistrationManagerGetUpdateType();
	
	WString ainet_RegistrationManagerGetUpgradeCommandText();
	
	WString ainet_RegistrationManagerGetUpgradeName();
	
	int ainet_RegistrationManagerGetUpgradeType();
	
	boolean ainet_RegistrationManagerHasExpired();
	
	boolean ainet_RegistrationManagerIsFirstStart();
	
	boolean ainet_RegistrationManagerIsFullVersion();
	
	boolean ainet_RegistrationManagerIsKeyValid(WString key);
	
	boolean ainet_RegistrationManagerIsTrialPeriodExtended();
	
	boolean ainet_RegistrationManagerIsUpgradeAvailable();
	
	boolean ainet_RegistrationManagerProcessKey(WString key);
	
	void ainet_RegistrationManagerSetLicenseCheck(boolean enable);
	
	void ainet_RegistrationManagerSetUpgradeName(WString upgradeName);
	
	int ainet_RegistrationManagerStartAllChecks(HWND parent);
	
	void ainet_RegistrationManagerUpdate();
	
	void ainet_SetBaseFolder(WString folder);
	
	void ainet_SetFile(WString filename);
	
	void ainet_SetOnCloseApplicationCallback(Pointer cb, Pointer ptr);
	
	void ainet_SetOption(int option, boolean value);
	
	void ainet_SetProductEdition(WString edition);
	
	void ainet_SetProductFile(WString filename);
	
	void ainet_SetProductID(WString prod);
	
	void ainet_SetProductLang(WString lang);
	
	void ainet_SetProductLangLCID(int langLCID);
	
	void ainet_SetProductName(WString name);
	
	void ainet_SetProductVersion(WString version);
	
	void ainet_SetRegisterFile(WString filename);
	
	/**
	 * rootKey takes a WinReg hive constant such as HKEY_CURRENT_USER.
	 */
	void ainet_SetRegisterRegistryKey(HKEY rootKey, WString subKey);
	
	void ainet_SetRegistryKey(HKEY rootKey, WString subKey);
	
	void ainet_SetSystemFile(WString filename);
	
	void ainet_SetSystemRegistryKey(HKEY rootKey, WString subKey);
	
	void ainet_SetUserFile(WString filename);
	
	void ainet_SetUserRegistryKey(HKEY rootKey, WString subKey);
	
	/**
	 * shutDown passes a freshly fetched window handle, not the one saved by check().
	 */
	void ainet_Shutdown(HWND parent);
	
	/**
	 * Returns an AINET_ return code. AshAppWrap acts only on AINET_RestartApplication (7) and
	 * AINET_CloseApp (1).
	 */
	int ainet_StartAllChecks(HWND parent);
	
	void ainet_StartInfoChannelsConfig(HWND parent);
	
	int ainet_StartManualUpdateCheck(HWND parent);
	
	/**
	 * flags takes AINET_UM_ bits combined with |. For example, AINET_UM_ManualProgramUpdateCheck
	 * is 1 | 64 | 128 | 1024 = 1217.
	 */
	int ainet_StartManualUpdateCheckFlags(HWND parent, int flags);
	
	int ainet_StartManualUpgradeCheck(HWND parent);
	
	/**
	 * Takes the same AINET_UM_ bit combinations as ainet_StartManualUpdateCheckFlags.
	 */
	int ainet_StartManualUpgradeCheckFlags(HWND parent, int flags);

}
