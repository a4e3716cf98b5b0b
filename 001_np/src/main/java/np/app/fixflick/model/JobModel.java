package np.app.fixflick.model;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.StringProperty;
import org.op.video.job.Job;

public class JobModel {

	public Job getJob() {
		return null;
	}

	public StringProperty getCamera() {
		return null;
	}

	public StringProperty getOutFormat() {
		return null;
	}

	public StringProperty getEffectName() {
		return null;
	}

	public StringProperty getLplPresetName() {
		return null;
	}

	public StringProperty getInFileName() {
		return null;
	}

	public StringProperty getMeta() {
		return null;
	}

	public IntegerProperty getOutQuality() {
		return null;
	}

	public IntegerProperty getOutWidth() {
		return null;
	}

	public IntegerProperty getOutHeight() {
		return null;
	}

	public DoubleProperty getRotAngle() {
		return null;
	}

	public DoubleProperty getOutSpeed() {
		return null;
	}

	public DoubleProperty getOutFps() {
		return null;
	}

	public DoubleProperty getEffectOpacity() {
		return null;
	}

	public BooleanProperty getFixColors() {
		return null;
	}

	public BooleanProperty getFixFisheye() {
		return null;
	}

	public BooleanProperty getFixSharpen() {
		return null;
	}

	public BooleanProperty getFixRotate() {
		return null;
	}

	public BooleanProperty getFixNoise() {
		return null;
	}

	public BooleanProperty getFixShake() {
		return null;
	}

	public BooleanProperty getFixTiltShift() {
		return null;
	}

	public BooleanProperty getNoAudio() {
		return null;
	}

	public BooleanProperty getFixSpeed() {
		return null;
	}

	public BooleanProperty getFixEffect() {
		return null;
	}

	public BooleanProperty getFixFlicker() {
		return null;
	}

	public BooleanProperty getFixWatermark() {
		return null;
	}

	public BooleanProperty getFlipH() {
		return null;
	}

	public BooleanProperty getFlipV() {
		return null;
	}

	public BooleanProperty getFixText() {
		return null;
	}

	public BooleanProperty getIsInterlaced() {
		return null;
	}

	public void setOutFormatIfSupported(String format) {
	}
}
