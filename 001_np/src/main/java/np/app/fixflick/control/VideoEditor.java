package np.app.fixflick.control;

import java.util.List;
import np.app.fixflick.model.CutSectionModel;
import np.app.fixflick.model.JobModel;
import org.op.video.player.VideoPlayerUi;

public class VideoEditor {

	public List<CutSectionModel> getCutSections() {
		return null;
	}

	public void removeCutSection(CutSectionModel m) {
	}

	public VideoPlayerUi getPlayer() {
		return null;
	}

	public JobModel getJob() {
		return null;
	}

	public FiltersPanel getFiltersPanel() {
		return null;
	}

	public void updateExportOor() {
	}

	public void updateFilterCacheAndShowCurrentFrameDelayed() {
	}

	public void updateFilterCacheAndShowCurrentFrame() {
	}

	public void y() {
	}
}
