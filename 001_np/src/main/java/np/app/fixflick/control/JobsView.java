package np.app.fixflick.control;

import javafx.scene.control.ListView;
import np.app.fixflick.model.JobModel;

public class JobsView {

	public ListView<JobModel> fxListJobs;
}
