package np.app.fixflick.control;

import java.util.HashMap;

import javafx.animation.PauseTransition;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.util.Duration;

import np.app.fixflick.hints.FxAppHint;
import np.app.fixflick.hints.HintWidgetBasicFilters;
import np.app.fixflick.hints.HintWidgetBasicOutput;
import np.app.fixflick.model.JobModel;
import np.app.fixflick.view.ListCellJobsViewBasic;

/**
 * The basic job list: one widget with the fix toggles per job. Shows the two widget hints once,
 * on the first job's widget.
 */
public class JobsViewBasic extends JobsView {

	private final HashMap<JobModel, ListWidgetJobsViewBasic> widgetsByJob = new HashMap<>();
	private final FxAppHint[] hints = { new HintWidgetBasicFilters(this, widgetsByJob), new HintWidgetBasicOutput(this, widgetsByJob) };

	@Override
	@FXML
	public void initialize() {
		super.initialize();
		fxListJobs.setCellFactory(lv -> new ListCellJobsViewBasic(this));
		fxListJobs.getItems().addListener((ListChangeListener<JobModel>) c -> showHintsLater());
		showHintsLater();
	}

	/** waits for the cells to be laid out, then shows the hints not shown yet */
	private void showHintsLater() {
		if (fxListJobs.getItems().isEmpty()) return;
		final PauseTransition pause = new PauseTransition(Duration.millis(800));
		pause.setOnFinished(e -> showHints());
		pause.play();
	}

	void showHints() {
		if (fxListJobs.getItems().isEmpty()) return;
		final JobModel first = fxListJobs.getItems().get(0);
		widgetsByJob.clear();
		widgetsByJob.put(first, (ListWidgetJobsViewBasic) ListCellJobsViewBasic.getWidget(first));
		for (final FxAppHint hint : hints) {
			hint.show();
		}
	}
}
