package np.app.fixflick.control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.stage.FileChooser;

import np.app.fixflick.FileChooserManager;
import np.app.fixflick.FxApp;
import np.app.fixflick.db.JobPersistor;
import np.app.fixflick.model.JobModel;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxTools;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;

/**
 * Base controller of the basic and the advanced job list. Both lists show the same jobs; the
 * selected jobs of the list on the shown tab are kept in step by one JobsPaneJobsBinder.
 */
public class JobsView {

	private static final ObservableList<JobModel> jobs = FXCollections.observableArrayList();
	private static final JobsPaneJobsBinder binder = new JobsPaneJobsBinder();
	/** the list whose selection the binder follows */
	private static JobsView bound;

	static {
		jobs.addListener((ListChangeListener<JobModel>) c -> {
			try {
				JobPersistor.getInstance().saveFilesList(jobs);
			}
			catch (final Exception e) {
				JavaApplication.log(e);
			}
		});
	}

	@FXML
	public ListView<JobModel> fxListJobs;

	/**
	 * Creates the jobs off the FX thread and appends them to the list; files that cannot be read
	 * are logged and left out.
	 */
	public static void addFiles(final List<File> files) {
		final List<JobModel> created = new ArrayList<>();
		FxTools.runInWorker(() -> {
			for (final File f : files) {
				try {
					final Job job = JobFactory.createJob(f);
					// saved settings come back; every change is saved from now on
					job.setJobPersistor(JobPersistor.getInstance());
					JobPersistor.getInstance().loadSettings(job);
					created.add(new JobModel(job));
				}
				catch (final Exception e) {
					JavaApplication.log(e);
				}
			}
		}, () -> jobs.addAll(created));
	}

	@FXML
	public void initialize() {
		fxListJobs.setItems(jobs);
		fxListJobs.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		fxListJobs.getSelectionModel().getSelectedItems().addListener((ListChangeListener<JobModel>) c -> {
			if (bound == this) bindSelection();
		});
	}

	/** binds the jobs selected in this list, and from now on its selection */
	public void bindSelection() {
		bound = this;
		binder.doBinding(FXCollections.observableArrayList(fxListJobs.getSelectionModel().getSelectedItems()));
	}

	@FXML
	public void fxHandleBtnAdd() {
		final FileChooser fc = FileChooserManager.createFileChooser(true, true);
		// one filter for both kinds, shown first
		final List<String> patterns = new ArrayList<>();
		fc.getExtensionFilters().forEach(f -> {
			if (!f.getExtensions().contains("*.*")) patterns.addAll(f.getExtensions());
		});
		fc.getExtensionFilters().add(0, new FileChooser.ExtensionFilter("Videos and photos", patterns));
		fc.setSelectedExtensionFilter(fc.getExtensionFilters().get(0));
		final List<File> files = fc.showOpenMultipleDialog(FxApp.getApp().getMainStage());
		if (files != null && !files.isEmpty()) {
			FileChooserManager.saveOpenedDir(files.get(0), FileChooserManager.DIR_MEDIA);
			addFiles(files);
		}
	}
}
