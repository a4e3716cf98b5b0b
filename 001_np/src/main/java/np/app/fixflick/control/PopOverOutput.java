package np.app.fixflick.control;

import np.app.fixflick.model.JobModel;

public class PopOverOutput {

	public void setJob(JobModel job) {
	}
}
