package np.app.fixflick.control;

import javafx.fxml.FXML;
import javafx.scene.control.Hyperlink;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import np.app.fixflick.model.JobModel;

import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;

/**
 * Controller of a job list row: the job's thumbnail (or the mini player of getPlayerFxmlFile()),
 * its path and whatever the subclass shows. showDetails switches the row to another job.
 */
public abstract class ListWidgetJobsView extends HBox {

	protected JobModel job;

	protected JobsView jobsView;

	@FXML
	public Pane fxRoot;

	@FXML
	public Hyperlink fxHyPath;

	/** holds the thumbnail (fit into its pref size) or the mini player */
	@FXML
	public Pane fxPaneThumb;

	protected VideoPlayerMiniV player = null;
	private FxRootControl<VideoPlayerMiniV> playerControl = null;
	private final ImageView thumbView = new ImageView();

	public void setJobsView(JobsView jobsView) {
		this.jobsView = jobsView;
	}

	public void showDetails(JobModel job) {
		// the player goes on while the row keeps its job
		if (job != this.job && player != null && player.isPlaying()) player.stop();
		unbind();
		this.job = job;
		bind();
		show();
	}

	protected void bind() {
	}

	/** runs while the old job is still set */
	protected void unbind() {
	}

	protected abstract void show();

	/** the mini player's FXML; null shows a still thumbnail */
	protected abstract String getPlayerFxmlFile();

	/** videos show in the mini player (when there is one), photos as a still thumbnail */
	protected void updateThumbnail() {
		if (job == null || fxPaneThumb == null) return;
		final String fxml = getPlayerFxmlFile();
		if (fxml != null && !job.getJob().getInputFile().isImage()) {
			if (playerControl == null) {
				playerControl = FxTools.load(fxml);
				player = playerControl.controller;
			}
			fxPaneThumb.getChildren().setAll(playerControl.root);
			if (player.job != job) player.setJob(job);
			return;
		}
		thumbView.setPreserveRatio(true);
		thumbView.setFitWidth(fxPaneThumb.getPrefWidth());
		thumbView.setFitHeight(fxPaneThumb.getPrefHeight());
		thumbView.setImage(null);
		fxPaneThumb.getChildren().setAll(thumbView);
		final JobModel shown = job;
		final Image[] img = new Image[1];
		FxTools.runInWorker(() -> img[0] = shown.getJob().getThumbnail().getImage(), () -> {
			if (job == shown) thumbView.setImage(img[0]);
		});
	}
}
