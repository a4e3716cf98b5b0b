package np.app.fixflick.control;

import np.app.fixflick.control.filterpanels.FilterPanelTiltShift;
import org.op.video.processor.Image2Process;

public class TiltShiftControl {

	public TiltShiftControl(FilterPanelTiltShift panel) {
	}

	public void updatePreview(Image2Process image) {
	}

	public void initialize() {
	}
}
