package np.app.fixflick.hints;

import java.util.prefs.Preferences;

import javafx.scene.Node;
import javafx.scene.control.Label;

import org.controlsfx.control.PopOver;

/**
 * A one-time hint: a pop-over with getText() at getHintedNode(). Once shown, the hint (by its class
 * name) is remembered in the user preferences and never shown again.
 */
public abstract class FxAppHint {

	static final Preferences PREFS = Preferences.userNodeForPackage(FxAppHint.class);

	public abstract PopOver.ArrowLocation getArrowLocation();

	public abstract Node getHintedNode();

	public abstract String getText();

	public boolean wasShown() {
		return PREFS.getBoolean(getClass().getName(), false);
	}

	/**
	 * Shows the hint unless it was shown before or its node is not on screen.
	 *
	 * @return true if shown now
	 */
	public boolean show() {
		if (wasShown()) return false;
		final Node node = getHintedNode();
		if (node == null || node.getScene() == null || node.getScene().getWindow() == null || !node.getScene().getWindow().isShowing()) return false;
		final Label label = new Label(getText());
		label.setWrapText(true);
		label.setMaxWidth(280);
		label.setStyle("-fx-padding: 10; -fx-text-fill: black;");
		final PopOver pop = new PopOver(label);
		pop.setArrowLocation(getArrowLocation());
		pop.setDetachable(false);
		pop.setAutoHide(true);
		pop.show(node);
		PREFS.putBoolean(getClass().getName(), true);
		return true;
	}
}
