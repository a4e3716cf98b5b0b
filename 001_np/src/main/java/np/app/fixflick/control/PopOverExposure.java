package np.app.fixflick.control;

import np.app.fixflick.model.JobModel;

public class PopOverExposure {

	public void setJob(JobModel job) {
	}
}
