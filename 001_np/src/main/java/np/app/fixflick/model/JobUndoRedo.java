package np.app.fixflick.model;

import org.op.video.job.Job;
import org.op.video.job.SavedJobData;

public class JobUndoRedo {

	public JobUndoRedo(Job job, SavedJobData undo, SavedJobData redo) {
	}

	public boolean isDataDifferent() {
		return false;
	}
}
