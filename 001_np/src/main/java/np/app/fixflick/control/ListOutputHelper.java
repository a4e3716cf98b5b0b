package np.app.fixflick.control;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import np.app.fixflick.model.JobModel;
import org.op.tools.fx.controls.SliderWithTextField;

public class ListOutputHelper {

	public ListOutputHelper(ChoiceBox<String> cbFormat, SliderWithTextField quality, Label lblQuality, Label lblExpectedSize, Label lblQualityHint, JobModel jobModel) {
	}

	public void init() {
	}

	public void updateExpectedSize() {
	}
}
