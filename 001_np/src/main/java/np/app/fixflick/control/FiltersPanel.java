package np.app.fixflick.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TitledPane;
import np.app.fixflick.control.filterpanels.FilterPanelBase;
import np.app.fixflick.control.filterpanels.FilterPanelShake;
import np.app.fixflick.control.filterpanels.FilterPanelWatermark;
import np.app.fixflick.control.filterpanels.OutPanelOutput;
import np.app.fixflick.model.JobModel;
import org.op.tools.app.AppFace;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.video.job.CutSection;
import org.op.video.job.jobparts.JobParts;

/**
 * One TitledPane per filter panel (and the output panel); edits the job's parts, or a cut section's own parts.
 */
public class FiltersPanel {

	@FXML public TitledPane fxTpOutput, fxTpSpeed, fxTpShake, fxTpFlicker, fxTpNoise, fxTpSharpen, fxTpTiltShift, fxTpText, fxTpWatermark;

	private final Map<String, TitledPane> tps = new HashMap<>();
	private final List<FilterPanelBase> panels = new ArrayList<>();
	private OutPanelOutput outPanel;
	private JobModel jobModel;
	private CutSection cutSection;
	private boolean analyzing = false;

	@FXML public void initialize() {
		Object[][] content = { { fxTpOutput, "OutPanelOutput" }, { fxTpSpeed, "FilterPanelSpeed" }, { fxTpShake, "FilterPanelShake" },
				{ fxTpFlicker, "FilterPanelFlicker" }, { fxTpNoise, "FilterPanelNoise" }, { fxTpSharpen, "FilterPanelSharpness" },
				{ fxTpTiltShift, "FilterPanelTiltShift" }, { fxTpText, "FilterPanelText" }, { fxTpWatermark, "FilterPanelWatermark" } };
		for (Object[] c : content) {
			TitledPane tp = (TitledPane) c[0];
			tps.put("FiltersPanel." + tp.getId(), tp);
			FxRootControl<Object> rc = FxTools.load(AppFace.get().getFxml((String) c[1]));
			tp.setContent(rc.root);
			if (rc.controller instanceof FilterPanelBase) {
				FilterPanelBase p = (FilterPanelBase) rc.controller;
				p.setParent(this);
				panels.add(p);
				tp.setGraphic(new CheckBox());
			} else {
				outPanel = (OutPanelOutput) rc.controller;
				outPanel.setParent(this);
			}
		}
		for (FilterPanelBase p : panels) {
			if (p instanceof FilterPanelWatermark) {
				// the position toggles have no control of their own in the base's list
				final FilterPanelWatermark w = (FilterPanelWatermark) p;
				w.fxTbC.getToggleGroup().selectedToggleProperty().addListener(o -> w.jobChanged());
			}
		}
	}

	/** Shows the job's settings, or with a cut section its own parts (then without the output panel). */
	public void setModel(JobModel jobModel, CutSection cutSection) {
		this.jobModel = jobModel;
		this.cutSection = cutSection;
		JobParts parts = getJobParts();
		if (cutSection != null && outPanel != null) {
			FxTools.removeControlFromParent(fxTpOutput);
			outPanel = null;
		}
		// the output panel first: the speed panel uses its ListOutputHelper
		if (outPanel != null) {
			outPanel.setModel(jobModel, parts);
		}
		for (FilterPanelBase p : panels) {
			p.setModel(jobModel, parts);
		}
	}

	public TitledPane getTitledPane(String uiBindId) {
		return tps.get(uiBindId);
	}

	public CutSection getCutSection() {
		return cutSection;
	}

	public ListOutputHelper getListOutHelper() {
		return outPanel == null ? null : outPanel.getListOutHelper();
	}

	public JobParts getJobParts() {
		if (jobModel == null) {
			return null;
		}
		return cutSection == null ? jobModel.getJob().getJobParts() : cutSection.getOwnJobParts();
	}

	/**
	 * Runs the video analysis (for the shake filter) when the parts need it, once at a time.
	 * @param force analyse even when the parts do not need it
	 * @param startPlaying start the player when the analysis is done
	 */
	public void analyzeVideo(boolean force, final boolean startPlaying) {
		if (jobModel == null || analyzing || !(force || getJobParts().needsAnalysis())) {
			return;
		}
		analyzing = true;
		new VideoAnalysisRunner(jobModel).analyzeVideo(() -> FxTools.runInUiThread(() -> {
			analyzing = false;
			for (FilterPanelBase p : panels) {
				if (p instanceof FilterPanelShake) ((FilterPanelShake) p).updateRecSizeHyperlink();
			}
			VideoEditor editor = VideoEditor.get();
			if (editor != null) {
				editor.updateFilterCacheAndShowCurrentFrame();
				if (startPlaying && editor.getPlayer() != null) {
					editor.getPlayer().setIsPlaying(true, true);
				}
			}
		}));
	}

	/** Height of the previews in the panels (tilt-shift). */
	public int getRotCropFitHeight() {
		return 180;
	}

	public int getRotCropFitWidth() {
		return 300;
	}
}
