package np.app.fixflick.usercalib;


public class UserCameras {

	public UserCameras() {
	}

	public String getXml(String camName, Object calibData) throws Exception {
		return null;
	}
}
