package org.op.tools.fx.dialogs;

import java.util.List;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import org.op.tools.fx.FxRootControl;

public class AboutDialogPdf {

	public AboutDialogPdf() {
	}

	public void close() {
	}

	public void setVersion(String version) {
	}

	public void setManualPdfPath(String path) {
	}

	public void showModal(FxRootControl<?> fxrc, Stage owner, String title, StageStyle style, boolean resizable, List<String> cssSheets) {
	}
}
