package np.app.fixflick.hints;

import javafx.scene.Node;
import org.controlsfx.control.PopOver;

public abstract class FxAppHint {

	public FxAppHint() {
	}

	public abstract PopOver.ArrowLocation getArrowLocation();

	public abstract Node getHintedNode();

	public abstract String getText();
}
