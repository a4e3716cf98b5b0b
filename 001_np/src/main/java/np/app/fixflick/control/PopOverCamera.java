package np.app.fixflick.control;

import np.app.fixflick.model.JobModel;

public class PopOverCamera {

	public void setJob(JobModel job) {
	}
}
