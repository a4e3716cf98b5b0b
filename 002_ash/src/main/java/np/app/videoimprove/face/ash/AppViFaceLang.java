package np.app.videoimprove.face.ash;

import org.op.tools.app.AppLanguage;
import org.op.tools.app.AppLanguages;

/**
 * The languages of the face's label bundle.
 */
public class AppViFaceLang {

	public void initLanguages(AppLanguages languages) {
		AppLanguage en = new AppLanguage();
		en.locale = "en";
		en.dispName = "English";
		languages.add(en);
	}
}
