/*
 * Tutorial hint that points at the fisheye toggle in the basic widget of the first job in the
 * list, with the popup arrow at right center.
 */
package np.app.fixflick.hints;

import java.util.HashMap;

import javafx.scene.Node;

import np.app.fixflick.control.JobsView;
import np.app.fixflick.control.ListWidgetJobsViewBasic;
import np.app.fixflick.model.JobModel;

import org.controlsfx.control.PopOver;
import org.op.tools.app.JavaApplication;

public class HintWidgetBasicFilters extends FxAppHint {
	private final JobsView jobsView;
	private final HashMap<JobModel, ListWidgetJobsViewBasic> widgetsByJob;

	public HintWidgetBasicFilters(JobsView jobsView, HashMap<JobModel, ListWidgetJobsViewBasic> widgetsByJob) {
		this.jobsView = jobsView;
		this.widgetsByJob = widgetsByJob;
	}

	@Override
	public PopOver.ArrowLocation getArrowLocation() {
		return PopOver.ArrowLocation.RIGHT_CENTER;
	}

	@Override
	public Node getHintedNode() {
		try {
			JobModel jobModel = jobsView.fxListJobs.getItems().get(0);
			return widgetsByJob.get(jobModel).fxTbFisheye;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String getText() {
		return JavaApplication.getLabel("tut_jwb_filt");
	}

}
