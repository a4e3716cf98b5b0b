package org.op.tools.fx.controls.controlsfx;

import javafx.scene.Node;

public class RangeSlider extends org.controlsfx.control.RangeSlider {

	public RangeSlider(double min, double max, double lowValue, double highValue) {
	}

	public Node getLowThumb() {
		return null;
	}

	public Node getHighThumb() {
		return null;
	}

	public boolean isAdjusting() {
		return false;
	}
}
