/*
 * Lets the user pick the job's camera profile from the library's names and writes each non-null
 * choice back into the job; the submit button sends the currently selected name.
 */
package np.app.fixflick.control;

import java.util.Collections;

import javafx.fxml.FXML;
import javafx.scene.control.ListView;

import np.app.fixflick.FxApp;
import np.app.fixflick.model.JobModel;
import np.app.fixflick.web.CameraSubmitter;

import org.op.opencv.profile.CameraLibrary;

/**
 * Pop-over of the lens fix: the camera profile of the job, and a button that submits the chosen
 * profile.
 */
public class PopOverCamera {

	@FXML
	public ListView<String> fxLstCamera;

	public void setJob(final JobModel job) {
		fxLstCamera.getItems().setAll(CameraLibrary.getInstance().getNames());
		fxLstCamera.getSelectionModel().select(job.getCamera().get());
		fxLstCamera.scrollTo(fxLstCamera.getSelectionModel().getSelectedIndex());
		// The listener is added after the initial selection, and a cleared selection (null) leaves
		// the job's camera untouched.
		fxLstCamera.getSelectionModel().selectedItemProperty().addListener((o, ov, nv) -> {
			if (nv != null) job.getCamera().set(nv);
		});
	}

	@FXML
	public void fxHandleBtnSubmit() {
		final String cam = fxLstCamera.getSelectionModel().getSelectedItem();
		// Nothing is submitted when no camera is selected.
		if (cam != null) new CameraSubmitter().submit(FxApp.getApp().getMainStage(), Collections.singletonList(cam));
	}
}
