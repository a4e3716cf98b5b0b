package org.op.tools.fx;

import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.scene.Node;
import javafx.util.Duration;

public class FxAnimations {

	/**
	 * Fades each node to its target opacity (same index), then runs onFinished if given.
	 */
	public static void animateOpacity(Node[] nodes, double[] targetOpacities, final Runnable onFinished) {
		ParallelTransition all = new ParallelTransition();
		for (int i = 0; i < nodes.length; i++) {
			FadeTransition ft = new FadeTransition(Duration.millis(200), nodes[i]);
			ft.setToValue(targetOpacities[i]);
			all.getChildren().add(ft);
		}
		if (onFinished != null) all.setOnFinished(e -> onFinished.run());
		all.play();
	}
}
