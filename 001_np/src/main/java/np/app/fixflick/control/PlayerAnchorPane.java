package np.app.fixflick.control;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javafx.fxml.FXML;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

import np.app.fixflick.model.JobModel;

import org.op.opencv.CvTools;
import org.op.video.player.VideoPlayerC;
import org.op.video.player.VideoPlayerUi;

/**
 * Base of the players: holds the player controller, the job and the filter preview switch.
 */
public abstract class PlayerAnchorPane extends AnchorPane {

	/** The players made so far (weakly held), for callbacks that only know the job. */
	private static final Set<PlayerAnchorPane> players = Collections.synchronizedSet(Collections
			.newSetFromMap(new WeakHashMap<PlayerAnchorPane, Boolean>()));

	protected VideoPlayerC vpc;

	protected JobModel job;

	protected boolean isPreviewFilters = false;

	/** Loading image, optional. */
	@FXML public ImageView fxImgLoad;

	static List<PlayerAnchorPane> getPlayers() {
		synchronized (players) {
			return new ArrayList<PlayerAnchorPane>(players);
		}
	}

	protected abstract void applyFilters();

	protected abstract ImageView getMainImageView();

	protected abstract void updateFiltersQuick();

	public void setPreviewFilters(boolean previewFilters) {
		isPreviewFilters = previewFilters;
	}

	public abstract void setJob(JobModel jobModel);

	/**
	 * Creates the player controller that supplies the frames (and loads OpenCV before any player
	 * or analysis needs it).
	 */
	protected void initImageDataProviding() {
		CvTools.init();
		vpc = new VideoPlayerC();
		if (this instanceof VideoPlayerUi) {
			vpc.setUi((VideoPlayerUi) this);
		}
		players.add(this);
	}
}
