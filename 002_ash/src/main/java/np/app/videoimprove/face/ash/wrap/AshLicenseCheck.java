package np.app.videoimprove.face.ash.wrap;

import static np.app.videoimprove.face.ash.wrap.AshInetWrap.theInstance;

/**
 * Asks the native registration manager for the licence level: 3 for a full version, else 0.
 */
public class AshLicenseCheck {

	/**
	 * The argument is not used (the caller passes null).
	 */
	public int getLicenseLevel(Object o) {
		return theInstance.ainet_RegistrationManagerIsFullVersion() ? 3 : 0;
	}
}
