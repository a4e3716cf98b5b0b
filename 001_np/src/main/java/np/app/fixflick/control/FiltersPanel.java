package np.app.fixflick.control;

import org.op.video.job.jobparts.JobParts;

public class FiltersPanel {

	public ListOutputHelper getListOutHelper() {
		return null;
	}

	public JobParts getJobParts() {
		return null;
	}

	public void analyzeVideo(boolean b1, boolean b2) {
	}

	public int getRotCropFitHeight() {
		return 0;
	}

	public int getRotCropFitWidth() {
		return 0;
	}
}
