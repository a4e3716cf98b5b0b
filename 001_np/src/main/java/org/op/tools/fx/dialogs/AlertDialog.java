package org.op.tools.fx.dialogs;

import javafx.scene.image.Image;

/**
 * Icons of the message dialogs (FxDialogs), set by the face.
 */
public class AlertDialog {

	public static Image IMG_ERROR;

	public static Image IMG_ASK;

	public static Image IMG_INFO;

	public static Image IMG_WARN;
}
