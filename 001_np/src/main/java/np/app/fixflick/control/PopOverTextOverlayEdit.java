package np.app.fixflick.control;

import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import np.app.fixflick.control.filterpanels.FilterPanelText;
import org.op.video.filter.TextOverlay;
import org.op.video.job.jobparts.JobPartText;

public class PopOverTextOverlayEdit {

	public VBox fxVbRoot;

	public TextField fxTxtText;

	public void setData(JobPartText jobPart, TextOverlay overlay, boolean ignoreFirstEvents) {
	}

	public void setParent(FilterPanelText parent) {
	}

	public void initControls() {
	}
}
