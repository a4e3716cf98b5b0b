package np.app.videoimprove.face.ash.wrap;

import org.op.tools.app.IAppCustomKeyInfo;
import org.op.tools.app.JavaApplication;

/**
 * Key id, version and secret for the native registration manager, from the face's settings file (keys
 * keysecret, keyversion, keyid) as the app loaded it.
 */
public class AshKeyInfoVi implements IAppCustomKeyInfo {

	public String getKeySecret() {
		return JavaApplication.getApp().getPropertyString("keysecret");
	}

	public String getKeyVersion() {
		return JavaApplication.getApp().getPropertyString("keyversion");
	}

	public String getKeyId() {
		return JavaApplication.getApp().getPropertyString("keyid");
	}
}
