package np.app.fixflick.control;

import np.app.fixflick.model.JobModel;

public class PopOverEffect {

	public void setJob(JobModel job) {
	}
}
