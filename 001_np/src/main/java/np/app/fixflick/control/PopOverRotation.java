package np.app.fixflick.control;

import np.app.fixflick.model.JobModel;

public class PopOverRotation {

	public void setJob(JobModel job) {
	}
}
