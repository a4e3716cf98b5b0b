package org.op.tools.fx.controls;

import javafx.scene.control.Slider;
import javafx.scene.control.skin.SliderSkin;

/**
 * Skin of time line sliders: it consumes no mouse events, so the slider's own press and release
 * handlers see every drag of the thumb and every click on the track (after the value moved).
 */
public class SliderSkinSafeDrag extends SliderSkin {

	public SliderSkinSafeDrag(Slider slider) {
		super(slider);
	}

	public static void attach(Slider slider) {
		if (slider != null && !(slider.getSkin() instanceof SliderSkinSafeDrag)) {
			slider.setSkin(new SliderSkinSafeDrag(slider));
		}
	}
}
