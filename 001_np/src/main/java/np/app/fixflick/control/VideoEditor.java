package np.app.fixflick.control;

import java.util.List;

import javafx.animation.PauseTransition;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Duration;
import np.app.fixflick.model.CutSectionModel;
import np.app.fixflick.model.JobModel;
import np.app.fixflick.view.ListCellCutSection;
import org.op.tools.app.AppFace;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.misc.StringTools;
import org.op.video.job.CutSection;
import org.op.video.job.Job;
import org.op.video.player.VideoPlayerUi;

/**
 * The advanced view's editor of one job: the player, the job's cut sections and the filters panel.
 */
public class VideoEditor {

	private static VideoEditor instance;

	@FXML public VBox fxVbPlayer;
	@FXML public ListView<CutSectionModel> fxLstCutSections;
	@FXML public Label fxLblExportOor;
	/** controller of the included FiltersPanel.fxml (fx:id fxFiltersPanel) */
	@FXML public FiltersPanel fxFiltersPanelController;

	private VideoPlayerV player;
	private JobModel job;
	private final ObservableList<CutSectionModel> cutSections = FXCollections.observableArrayList();
	/** coalesces the filter updates of e.g. a dragged slider */
	private final PauseTransition refreshTimer = new PauseTransition(Duration.millis(150));

	public static VideoEditor get() {
		return instance;
	}

	@FXML public void initialize() {
		instance = this;
		FxRootControl<VideoPlayerV> p = FxTools.load(AppFace.get().getFxml("VideoPlayerV"));
		player = p.controller;
		fxVbPlayer.getChildren().add(0, p.root);
		VBox.setVgrow(p.root, Priority.ALWAYS);
		fxLstCutSections.setItems(cutSections);
		fxLstCutSections.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		fxLstCutSections.setCellFactory(l -> new ListCellCutSection(this));
		refreshTimer.setOnFinished(e -> updateFilterCacheAndShowCurrentFrame());
	}

	/** Shows the job (null: none) in the player, the cut-section list and the filters panel. */
	public void setJob(JobModel jobModel) {
		if (jobModel == job) {
			return;
		}
		refreshTimer.stop();
		job = jobModel;
		player.setJob(jobModel);
		loadJob();
	}

	/** Shows the job's cut sections, settings and preview; again after undo or redo replaced them. */
	public void loadJob() {
		cutSections.clear();
		if (job != null) {
			for (CutSection cs : job.getJob().getCutSections()) {
				cutSections.add(createModel(cs));
			}
		}
		fxFiltersPanelController.setModel(job, null);
		fxFiltersPanelController.analyzeVideo(false, false);
		updateExportOor();
		player.applyFilters();
	}

	private CutSectionModel createModel(CutSection cs) {
		CutSectionModel m = new CutSectionModel(cs, job);
		m.startFrameProperty().addListener(o -> updateFilterCacheAndShowCurrentFrameDelayed());
		m.endFrameProperty().addListener(o -> updateFilterCacheAndShowCurrentFrameDelayed());
		m.enabledProperty().addListener(o -> updateFilterCacheAndShowCurrentFrameDelayed());
		return m;
	}

	/** Adds a section of 5 seconds that starts at the frame on screen. */
	@FXML public void fxHandleBtnAddCutSection() {
		if (job == null) {
			return;
		}
		Job j = job.getJob();
		int frames = j.getFramesCount();
		int start = Math.max(0, Math.min(player.getShowingFrameIndex() - 1, frames - 1));
		int end = Math.min(frames, start + (int) Math.round(j.getFps() * 5));
		CutSection cs = new CutSection(j, start, Math.max(start + 1, end));
		j.getCutSections().add(cs);
		CutSectionModel m = createModel(cs);
		cutSections.add(m);
		fxLstCutSections.getSelectionModel().clearAndSelect(cutSections.size() - 1);
		updateFilterCacheAndShowCurrentFrameDelayed();
		updateExportOor();
	}

	public List<CutSectionModel> getCutSections() {
		return cutSections;
	}

	public void removeCutSection(CutSectionModel m) {
		cutSections.remove(m);
		job.getJob().getCutSections().remove(m.getCutSection());
		updateFilterCacheAndShowCurrentFrameDelayed();
		updateExportOor();
	}

	public VideoPlayerUi getPlayer() {
		return player;
	}

	public JobModel getJob() {
		return job;
	}

	public FiltersPanel getFiltersPanel() {
		return fxFiltersPanelController;
	}

	/** Shows the output length of the enabled sections, and warns of sections that end before they start. */
	public void updateExportOor() {
		if (job == null || cutSections.isEmpty()) {
			fxLblExportOor.setText("");
			return;
		}
		boolean outOfRange = false;
		for (CutSectionModel m : cutSections) {
			outOfRange |= m.enabledProperty().get() && m.endFrameProperty().get() <= m.startFrameProperty().get();
		}
		String txt = "Output: " + StringTools.getMsToTimeStringReadable((int) (ListOutputHelper.getOutputFrames(job.getJob()) * 1000 / job.getJob().getFps()));
		fxLblExportOor.setText(outOfRange ? txt + "  (a section ends before it starts)" : txt);
	}

	public void updateFilterCacheAndShowCurrentFrameDelayed() {
		refreshTimer.playFromStart();
	}

	/** Saves the changed job and shows the player's frame with the new filters. */
	public void updateFilterCacheAndShowCurrentFrame() {
		refreshTimer.stop();
		if (job == null) {
			return;
		}
		job.getJob().changed(false);
		fxFiltersPanelController.analyzeVideo(false, false);
		player.applyFilters();
		updateExportOor();
		ListOutputHelper out = fxFiltersPanelController.getListOutHelper();
		if (out != null) {
			out.updateExpectedSize();
		}
	}

	/** Called before a cut section's tooltip reads the job's thumbnails; they are read on demand, so nothing to prepare. */
	public void prepareThumbnails() {
	}
}
