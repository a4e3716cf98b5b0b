package org.op.tools.fx;

import java.util.HashMap;
import java.util.List;
import javafx.stage.Window;
import org.op.tools.fx.dialogs.InputDescriptor;

public class FxDialogs {

	public static List<String> cssSheets;

	public static HashMap<String,String> input(Window owner, String title, List<InputDescriptor> inputs) {
		return null;
	}

	public static void error(Window owner, String text1, String text2) {
	}

	public static void info(Window owner, String text1, String text2) {
	}
}
