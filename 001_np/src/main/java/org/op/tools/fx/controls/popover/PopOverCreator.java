package org.op.tools.fx.controls.popover;

import javafx.scene.Node;

import org.controlsfx.control.PopOver;

/**
 * Shows a content node in a ControlsFX PopOver below its owner; only one such pop-over is open at
 * a time.
 */
public class PopOverCreator {

	private static PopOver current = null;

	public static void closeAllPops() {
		final PopOver pop = current;
		current = null;
		if (pop != null) pop.hide();
	}

	/**
	 * @param controller the content's controller (kept with the pop-over as its user data)
	 * @param onHide run after the pop-over has closed (may be null)
	 * @param extra unused
	 */
	public void createPopOver(Node owner, Node content, Object controller, final Runnable onHide, Object extra) {
		closeAllPops();
		final PopOver pop = new PopOver(content);
		pop.setUserData(controller);
		pop.setArrowLocation(PopOver.ArrowLocation.TOP_CENTER);
		pop.setDetachable(false);
		pop.setAutoHide(true);
		pop.setOnHidden(e -> {
			if (current == pop) current = null;
			if (onHide != null) onHide.run();
		});
		current = pop;
		pop.show(owner);
	}
}
