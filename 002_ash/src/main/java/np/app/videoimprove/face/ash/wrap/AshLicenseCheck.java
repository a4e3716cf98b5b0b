package np.app.videoimprove.face.ash.wrap;


public class AshLicenseCheck {

	public AshLicenseCheck() {
	}

	public int getLicenseLevel(Object o) {
		return 0;
	}
}
