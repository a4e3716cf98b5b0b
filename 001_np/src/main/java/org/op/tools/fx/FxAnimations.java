package org.op.tools.fx;

import javafx.scene.Node;

public class FxAnimations {

	public static void animateOpacity(Node[] nodes, double[] targetOpacities, Runnable onFinished) {
	}
}
