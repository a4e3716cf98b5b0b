package org.op.tools.fx.controls;

import javafx.scene.control.Slider;
import javafx.scene.layout.HBox;

public class SliderWithTextField {

	public Slider fxSlider;

	public HBox fxRoot;

	public static SliderWithTextField create(double a, double b, double min, double max, double value, double f, boolean g, boolean h, boolean i, int decimals) {
		return null;
	}

	public void setTextOffsetValue(double v) {
	}

	public void setDoubleClickDefaultValue(double v) {
	}

	public double dblVal() {
		return 0;
	}

	public void set(double v) {
	}
}
