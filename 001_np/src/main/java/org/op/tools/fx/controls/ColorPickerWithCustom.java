package org.op.tools.fx.controls;

import javafx.fxml.FXML;

public class ColorPickerWithCustom {

	public static String FXML;
}
