package np.app.fixflick.control;

import javafx.scene.layout.HBox;
import np.app.fixflick.model.JobModel;
import org.op.video.job.CutSection;

public class ListSpeedFpsHelper {

	public ListSpeedFpsHelper(HBox hboxSpeed, HBox hboxFps, JobModel jobModel, CutSection cutSection) {
	}

	public void setListOutput(ListOutputHelper helper) {
	}

	public double getSpeedSliderValue() {
		return 0;
	}

	public void setSpeedSlider(double speed) {
	}
}
