/*
 * Binds a speed slider and an output frame-rate slider to the job in both directions; the
 * frame-rate slider's double-click default is taken from the job's own frame rate.
 */
package np.app.fixflick.control;

import javafx.fxml.FXML;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import np.app.fixflick.model.JobModel;

import org.op.tools.fx.controls.SliderWithTextField;

/**
 * Pop-over with the job's speed and output frame rate.
 */
public class PopOverSpeed {

	@FXML
	public HBox fxHboxSpeed, fxHboxFps;

	SliderWithTextField speed, fps;

	public void setJob(JobModel job) {
		speed = SliderWithTextField.create(0.05, 0.1, 0.1, 8, 1, 0, true, false, false, 2);
		speed.setDoubleClickDefaultValue(1);
		fps = SliderWithTextField.create(1, 1, 1, 120, 25, 0, true, false, true, 0);
		fps.setDoubleClickDefaultValue(job.getJob().getFps());
		fxHboxSpeed.getChildren().add(speed.fxRoot);
		fxHboxFps.getChildren().add(fps.fxRoot);
		HBox.setHgrow(speed.fxRoot, Priority.ALWAYS);
		HBox.setHgrow(fps.fxRoot, Priority.ALWAYS);
		// bindBidirectional copies the job's values into the sliders first, so they open on the
		// job's speed and frame rate.
		speed.fxSlider.valueProperty().bindBidirectional(job.getOutSpeed());
		fps.fxSlider.valueProperty().bindBidirectional(job.getOutFps());
	}
}
