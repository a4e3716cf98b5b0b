package np.app.fixflick.control;

import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import np.app.fixflick.model.JobModel;
import org.op.video.player.VideoPlayerC;

public abstract class PlayerAnchorPane extends javafx.scene.layout.AnchorPane {

	public PlayerAnchorPane() {
	}

	protected VideoPlayerC vpc;

	protected JobModel job;

	protected boolean isPreviewFilters;

	public ImageView fxImgLoad;

	protected abstract void applyFilters();

	protected abstract ImageView getMainImageView();

	protected abstract void updateFiltersQuick();

	public void setPreviewFilters(boolean p) {
	}

	public abstract void setJob(JobModel jobModel);

	protected void initImageDataProviding() {
	}
}
