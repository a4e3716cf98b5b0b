package np.app.fixflick.control;

import np.app.fixflick.model.CutSectionModel;

public class FiltersPanelPopup {

	public static void show(CutSectionModel model, VideoEditor editor) {
	}
}
