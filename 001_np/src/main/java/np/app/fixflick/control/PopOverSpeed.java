package np.app.fixflick.control;

import np.app.fixflick.model.JobModel;

public class PopOverSpeed {

	public void setJob(JobModel job) {
	}
}
