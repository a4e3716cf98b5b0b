package org.op.tools.fx.controls;

import javafx.scene.control.Slider;

public class SliderSkinSafeDrag {

	public static void attach(Slider slider) {
	}
}
