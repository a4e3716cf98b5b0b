package org.op.tools.fx.controls;

import javafx.fxml.FXML;
import javafx.scene.control.ColorPicker;

/**
 * Controller of the face's colour picker FXML (path in FXML).
 */
public class ColorPickerWithCustom {

	public static String FXML;

	@FXML
	public ColorPicker fxColorPicker;
}
