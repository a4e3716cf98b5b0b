package np.app.fixflick.control;

import javafx.scene.Node;

import org.op.video.job.jobparts.JobParts;

/**
 * Runs when the analysis that play needed is done: starts play in the shown mini player of the job.
 */
final class VideoPlayerMiniV$2 implements Runnable {

	private final JobParts jobParts;

	VideoPlayerMiniV$2(VideoAnalysisRunner runner, JobParts jobParts) {
		this.jobParts = jobParts;
	}

	@Override
	public void run() {
		// a failed analysis would ask for analysis again
		if (jobParts.needsAnalysis()) {
			return;
		}
		for (final PlayerAnchorPane p : PlayerAnchorPane.getPlayers()) {
			if (p instanceof VideoPlayerMiniV) {
				final VideoPlayerMiniV mini = (VideoPlayerMiniV) p;
				if (mini.getJob() != null && mini.getJob().getJobParts() == jobParts && !mini.isPlaying() && isShowing(mini.fxRootPane)) {
					mini.fxHandleBtnPlayPause();
					return;
				}
			}
		}
	}

	/** in a shown window, and not in a list cell kept off screen (hidden) */
	private static boolean isShowing(Node n) {
		if (n.getScene() == null || n.getScene().getWindow() == null || !n.getScene().getWindow().isShowing()) {
			return false;
		}
		for (; n != null; n = n.getParent()) {
			if (!n.isVisible()) {
				return false;
			}
		}
		return true;
	}
}
