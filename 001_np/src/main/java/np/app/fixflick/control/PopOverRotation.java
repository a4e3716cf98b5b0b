/*
 * Binds an angle slider and two flip toggles to the job's rotation angle and its horizontal and
 * vertical flips, in both directions. Each setJob call adds a new slider to the box.
 */
package np.app.fixflick.control;

import javafx.fxml.FXML;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import np.app.fixflick.model.JobModel;

import org.op.tools.fx.controls.SliderWithTextField;

/**
 * Pop-over with the job's rotation angle and flips.
 */
public class PopOverRotation {

	@FXML
	public HBox fxHbAngle;
	@FXML
	public ToggleButton fxTbFlipH, fxTbFlipV;

	SliderWithTextField angle;

	public void setJob(JobModel job) {
		angle = SliderWithTextField.create(0.5, 1, -180, 180, 0, 0, true, false, false, 1);
		angle.setDoubleClickDefaultValue(0);
		fxHbAngle.getChildren().add(angle.fxRoot);
		HBox.setHgrow(angle.fxRoot, Priority.ALWAYS);
		// bindBidirectional copies the job's angle into the slider first, so it opens on the
		// stored rotation.
		angle.fxSlider.valueProperty().bindBidirectional(job.getRotAngle());
		fxTbFlipH.selectedProperty().bindBidirectional(job.getFlipH());
		fxTbFlipV.selectedProperty().bindBidirectional(job.getFlipV());
	}
}
