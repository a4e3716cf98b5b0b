package np.app.fixflick.control;

import org.op.video.job.jobparts.JobParts;

public class VideoPlayerMiniV$2 implements java.lang.Runnable {

	public VideoPlayerMiniV$2(VideoAnalysisRunner runner, JobParts jobParts) {
	}

	public void run() {
	}
}
