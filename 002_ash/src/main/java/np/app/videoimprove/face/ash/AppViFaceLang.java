package np.app.videoimprove.face.ash;

import org.op.tools.app.AppLanguages;

public class AppViFaceLang {

	public AppViFaceLang() {
	}

	public void initLanguages(AppLanguages languages) {
	}
}
