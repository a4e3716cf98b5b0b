package org.op.tools.fx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.dialogs.AlertDialog;
import org.op.tools.fx.dialogs.InputDescriptor;
import org.op.tools.fx.dialogs.PseudoModalDialog;

/**
 * Message and input dialogs, shown as PseudoModalDialog over the main window. Each call returns
 * when its dialog is closed (FX thread only). The owner is the main window in this program and is
 * not used.
 */
public class FxDialogs {

	/** the app's stylesheets, for dialogs in windows of their own */
	public static List<String> cssSheets = new ArrayList<String>();

	/**
	 * Returns the entered texts keyed by the inputs' labels; null when cancelled.
	 */
	public static HashMap<String,String> input(Window owner, String title, List<InputDescriptor> inputs) {
		VBox body = new VBox(5);
		List<TextInputControl> fields = new ArrayList<TextInputControl>();
		for (InputDescriptor in : inputs) {
			TextInputControl field = in.singleLine ? new TextField(in.value) : new TextArea(in.value);
			field.setEditable(in.editable);
			fields.add(field);
			body.getChildren().addAll(new Label(in.label), field);
		}
		if (!showAndWait(title, body, true)) return null;
		HashMap<String,String> res = new HashMap<String,String>();
		for (int i = 0; i < inputs.size(); i++) {
			res.put(inputs.get(i).label, fields.get(i).getText());
		}
		return res;
	}

	public static void error(Window owner, String title, String text) {
		message(AlertDialog.IMG_ERROR, title, text);
	}

	public static void info(Window owner, String title, String text) {
		message(AlertDialog.IMG_INFO, title, text);
	}

	private static void message(Image img, String title, String text) {
		Label lbl = new Label(text);
		lbl.setWrapText(true);
		lbl.setMaxWidth(400);
		showAndWait(title, new HBox(15, new ImageView(img), lbl), false);
	}

	/**
	 * Shows body with OK (and Cancel) and waits in a nested event loop; true when OK was pressed.
	 */
	private static boolean showAndWait(String title, Node body, boolean withCancel) {
		final boolean[] ok = { false };
		final PseudoModalDialog dlg = new PseudoModalDialog();
		Button btnOk = new Button(JavaApplication.getLabel("ok"));
		btnOk.setDefaultButton(true);
		btnOk.setOnAction(e -> {
			ok[0] = true;
			dlg.close();
		});
		HBox buttons = new HBox(10, btnOk);
		buttons.setAlignment(Pos.CENTER_RIGHT);
		if (withCancel) {
			Button btnCancel = new Button(JavaApplication.getLabel("cancel"));
			btnCancel.setCancelButton(true);
			btnCancel.setOnAction(e -> dlg.close());
			buttons.getChildren().add(btnCancel);
		}
		FxRootControl<Object> content = new FxRootControl<Object>();
		content.root = new VBox(15, body, buttons);
		dlg.show(content, title, false, () -> Platform.exitNestedEventLoop(ok, null));
		Platform.enterNestedEventLoop(ok);
		return ok[0];
	}
}
