package np.app.fixflick.control;

import javafx.scene.control.Hyperlink;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import np.app.fixflick.model.JobModel;

public abstract class ListWidgetJobsView extends javafx.scene.layout.HBox {

	protected JobModel job;

	protected JobsView jobsView;

	public Pane fxRoot;

	public Hyperlink fxHyPath;

	public void setJobsView(JobsView jobsView) {
	}

	public void showDetails(JobModel job) {
	}

	protected void bind() {
	}

	protected void unbind() {
	}

	protected abstract void show();

	protected abstract String getPlayerFxmlFile();

	protected void updateThumbnail() {
	}
}
