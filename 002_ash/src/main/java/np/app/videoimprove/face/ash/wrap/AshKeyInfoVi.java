package np.app.videoimprove.face.ash.wrap;

import org.op.tools.app.IAppCustomKeyInfo;

public class AshKeyInfoVi implements IAppCustomKeyInfo {

	public AshKeyInfoVi() {
	}

	public String getKeySecret() {
		return null;
	}

	public String getKeyVersion() {
		return null;
	}

	public String getKeyId() {
		return null;
	}
}
