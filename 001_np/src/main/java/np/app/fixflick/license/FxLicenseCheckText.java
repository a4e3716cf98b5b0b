/*
 * Runnable that sets a fixed text on a label when it runs.
 */
package np.app.fixflick.license;

import javafx.scene.control.Labeled;

final class FxLicenseCheckText implements Runnable {
	private Labeled label;
	private String text;

	FxLicenseCheckText(Labeled label, String text) {
		this.label = label;
		this.text = text;
	}

	@Override
	public final void run() {
		label.setText(text);
	}

}
