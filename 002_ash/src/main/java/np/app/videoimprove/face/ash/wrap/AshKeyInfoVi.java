package np.app.videoimprove.face.ash.wrap;

import java.io.InputStream;
import java.util.Properties;

import org.op.tools.app.AppFace;
import org.op.tools.app.IAppCustomKeyInfo;
import org.op.tools.application.OsTools;
import org.op.tools.logging.Logger;

/**
 * Key id, version and secret for the native registration manager, read from the face's settings file (keys
 * keysecret, keyversion, keyid).
 */
public class AshKeyInfoVi implements IAppCustomKeyInfo {

	private final Properties prop = new Properties();

	public AshKeyInfoVi() {
		AppFace face = AppFace.get();
		String file = OsTools.isOsWindows() ? face.getPropFileWin() : face.getPropFileMac();
		try (InputStream in = AshKeyInfoVi.class.getResourceAsStream(file)) {
			prop.load(in);
		} catch (Exception ex) {
			Logger.getLogger().log(ex);
		}
	}

	public String getKeySecret() {
		return prop.getProperty("keysecret");
	}

	public String getKeyVersion() {
		return prop.getProperty("keyversion");
	}

	public String getKeyId() {
		return prop.getProperty("keyid");
	}
}
