package np.app.fixflick.license;

import javafx.application.Platform;
import javafx.scene.control.Labeled;

import org.op.tools.app.JavaApplication;

/**
 * Checks the licence off the FX thread (the native check may take a while) and puts the result on a label:
 * the "activated" text for a full licence (level 3), else nothing, or the error message when the check fails.
 */
public class FxLicenseCheck {

	public static void check(final Labeled label) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean activated = JavaApplication.getApp().getLicenseLevel() == 3;
					Platform.runLater(new FxLicenseCheckStatus(activated, label));
				} catch (Throwable ex) {
					JavaApplication.log(ex);
					Platform.runLater(new FxLicenseCheckText(label, String.valueOf(ex.getMessage())));
				}
			}
		}, "FxLicenseCheck");
		t.setDaemon(true);
		t.start();
	}
}
