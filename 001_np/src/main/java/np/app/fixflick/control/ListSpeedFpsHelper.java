/*
 * Builds a speed slider with quick buttons and an output fps choice in the given boxes, and writes
 * their values into the job. For the whole job, the speed goes to the model's output speed and the
 * fps to its output fps. For a cut section, the speed goes to the section's own parts and the fps
 * box is disabled. The updating flag marks changes made by this code, so showing a model value
 * never writes it back.
 */
package np.app.fixflick.control;

import java.util.List;
import java.util.TreeSet;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.util.StringConverter;
import np.app.fixflick.control.filterpanels.FilterPanelBase;
import np.app.fixflick.model.JobModel;
import org.op.tools.fx.controls.SliderWithTextField;
import org.op.video.job.CutSection;

/**
 * Builds the speed slider (with quick buttons) and the output fps choice, and writes them to the job:
 * the speed to the job's speed part, or to the cut section's own one; the fps only for the whole job.
 */
public class ListSpeedFpsHelper {

	private final JobModel jobModel;
	private final CutSection cutSection;
	private final SliderWithTextField speed = SliderWithTextField.create(0.05, 0.05, 0.25, 4, 1, 0, true, false, false, 2);
	private final ChoiceBox<Double> cbFps = new ChoiceBox<>();
	private ListOutputHelper listOutput;
	private boolean updating = false;
	// the model's listeners hold these weakly, so a replaced helper is dropped
	private final InvalidationListener modelSpeedListener = o -> setSpeedSlider(getModelSpeed());
	private final InvalidationListener modelFpsListener = o -> showFps();

	public ListSpeedFpsHelper(HBox hboxSpeed, HBox hboxFps, JobModel jobModel, CutSection cutSection) {
		this.jobModel = jobModel;
		this.cutSection = cutSection;
		speed.setDoubleClickDefaultValue(1d);
		HBox.setHgrow(speed.fxRoot, Priority.ALWAYS);
		hboxSpeed.getChildren().setAll(speed.fxRoot);
		// The buttons read "x0.5", "x1.0" and "x2.0", since a double prints with its fraction.
		for (double s : new double[] { 0.5, 1, 2 }) {
			Button b = new Button("x" + s);
			b.setMinWidth(Region.USE_PREF_SIZE);
			b.setOnAction(e -> speed.set(s));
			hboxSpeed.getChildren().add(b);
		}
		speed.fxSlider.valueProperty().addListener(o -> speedChanged());
		hboxFps.getChildren().setAll(cbFps);
		hboxFps.setDisable(cutSection != null);
		cbFps.setConverter(new StringConverter<Double>() {
			@Override public String toString(Double v) {
				// Three decimals, then trailing zeros and a bare point are removed: 29.97 shows as
				// "29.97 fps", 25 as "25 fps".
				return v == null ? "" : String.format("%.3f", v).replaceAll("\\.?0+$", "") + " fps";
			}

			@Override public Double fromString(String s) {
				return null;
			}
		});
		cbFps.valueProperty().addListener(o -> {
			if (!updating && cbFps.getValue() != null) {
				jobModel.getOutFps().set(cbFps.getValue());
			}
		});
		showFps();
		if (cutSection == null) {
			// Only the whole job follows later model changes of speed and fps.
			jobModel.getOutSpeed().addListener(new WeakInvalidationListener(modelSpeedListener));
			jobModel.getOutFps().addListener(new WeakInvalidationListener(modelFpsListener));
		}
		setSpeedSlider(getModelSpeed());
	}

	private double getModelSpeed() {
		if (cutSection != null) {
			return cutSection.getOwnJobParts().getSpeed().getSpeed();
		}
		// An output speed of 0 or less means none is set, and it shows as 1.
		return jobModel.getOutSpeed().get() > 0 ? jobModel.getOutSpeed().get() : 1;
	}

	private void showFps() {
		updating = true;
		double fps = jobModel.getOutFps().get() > 0 ? jobModel.getOutFps().get() : jobModel.getJob().getFps();
		// The sorted set drops duplicates: input at 30 fps with none set gives 24, 25, 30, 50 and
		// 60, and the shown value is always in the list.
		TreeSet<Double> values = new TreeSet<>(List.of(24d, 25d, 30d, 50d, 60d, jobModel.getJob().getFps(), fps));
		cbFps.getItems().setAll(values);
		cbFps.setValue(fps);
		updating = false;
	}

	private void speedChanged() {
		if (updating) {
			return;
		}
		double v = getSpeedSliderValue();
		if (cutSection == null) {
			jobModel.getOutSpeed().set(v);
		} else {
			cutSection.getOwnJobParts().getSpeed().setSpeed(v);
		}
		// Speed changes the output frame count, so the size estimate needs updating; listOutput
		// stays null until setListOutput is called.
		if (listOutput != null) {
			listOutput.updateExpectedSize();
		}
		FilterPanelBase.saveAndShow(jobModel);
	}

	public void setListOutput(ListOutputHelper helper) {
		listOutput = helper;
	}

	public double getSpeedSliderValue() {
		return speed.fxSlider.getValue();
	}

	public void setSpeedSlider(double speed) {
		updating = true;
		this.speed.set(speed);
		updating = false;
	}
}
