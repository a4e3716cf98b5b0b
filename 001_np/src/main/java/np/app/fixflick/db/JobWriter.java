package np.app.fixflick.db;

import org.op.video.job.Job;

public class JobWriter {

	public JobWriter() {
	}

	public void writeSettings(Job job) {
	}
}
