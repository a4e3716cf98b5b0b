package org.op.tools.fx.controls.controlsfx;

import impl.org.controlsfx.skin.RangeSliderSkin;

/**
 * Range slider skin named by the face; it draws like ControlsFX's, the look comes from the CSS.
 */
public class RangeSliderSkinAsh extends RangeSliderSkin {

	public RangeSliderSkinAsh(org.controlsfx.control.RangeSlider slider) {
		super(slider);
	}
}
