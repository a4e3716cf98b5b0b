package np.app.fixflick.db;

import org.op.video.job.Job;

public class JobReader {

	public JobReader() {
	}

	public boolean readSettings(Job job) {
		return false;
	}
}
