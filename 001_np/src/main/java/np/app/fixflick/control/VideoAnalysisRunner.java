package np.app.fixflick.control;

import np.app.fixflick.model.JobModel;

public class VideoAnalysisRunner {

	public VideoAnalysisRunner(JobModel job) {
	}

	public void analyzeVideo(Runnable onFinished) {
	}
}
