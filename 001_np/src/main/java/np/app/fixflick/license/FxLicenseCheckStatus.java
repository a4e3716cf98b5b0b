/*
 * Runnable that puts the localized "activated" label on a label when activated is true and clears
 * its text otherwise.
 */
package np.app.fixflick.license;

import javafx.scene.control.Labeled;

import org.op.tools.app.JavaApplication;

final class FxLicenseCheckStatus implements Runnable {
	private boolean activated;
	private Labeled label;

	FxLicenseCheckStatus(boolean activated, Labeled label) {
		this.activated = activated;
		this.label = label;
	}

	@Override
	public final void run() {
		if (activated) {
			String msg = JavaApplication.getLabel("activated");
			label.setText(msg);
		} else {
			label.setText("");
		}
	}

}
