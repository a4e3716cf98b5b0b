package np.app.fixflick.control;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.op.tools.fx.controls.controlsfx.RangeSlider;
import org.op.video.job.CutSection;
import org.op.video.job.Job;

/**
 * Job row with a range slider that trims the video: it edits the job's first cut section (and
 * creates it when the job has none).
 */
public abstract class ListWidgetJobsViewWithCutSection extends ListWidgetJobsView {

	/** holds the range slider */
	@FXML
	public HBox fxHboxRange;

	protected RangeSlider rangeSlider = null;
	private boolean updatingUi = false;

	/** builds the slider once; photos get none */
	protected void initRangeSlider() {
		if (fxHboxRange == null) return;
		final boolean video = job != null && !job.getJob().getInputFile().isImage();
		fxHboxRange.setVisible(video);
		if (!video || rangeSlider != null) return;
		rangeSlider = new RangeSlider(0, 1, 0, 1);
		final ChangeListener<Object> toModel = (o, ov, nv) -> {
			if (!rangeSlider.isLowValueChanging() && !rangeSlider.isHighValueChanging()) applyRangeToModel();
		};
		rangeSlider.lowValueProperty().addListener(toModel);
		rangeSlider.highValueProperty().addListener(toModel);
		rangeSlider.lowValueChangingProperty().addListener(toModel);
		rangeSlider.highValueChangingProperty().addListener(toModel);
		fxHboxRange.getChildren().setAll(rangeSlider);
		HBox.setHgrow(rangeSlider, Priority.ALWAYS);
		updateCutSectUiFromModel();
	}

	protected void updateCutSectUiFromModel() {
		if (rangeSlider == null || job == null) return;
		final Job j = job.getJob();
		final List<CutSection> sections = j.getCutSections();
		final int frames = Math.max(1, j.getFramesCount());
		updatingUi = true;
		rangeSlider.setMax(frames);
		// the high value first, so that the old one does not clamp the low value
		rangeSlider.setHighValue(frames);
		rangeSlider.setLowValue(sections.isEmpty() ? 0 : sections.get(0).getStartFrame());
		rangeSlider.setHighValue(sections.isEmpty() ? frames : sections.get(0).getEndFrame());
		updatingUi = false;
	}

	private void applyRangeToModel() {
		if (updatingUi || job == null) return;
		final Job j = job.getJob();
		final int start = (int) Math.round(rangeSlider.getLowValue());
		final int end = (int) Math.round(rangeSlider.getHighValue());
		if (j.getCutSections().isEmpty()) {
			j.getCutSections().add(new CutSection(j, start, end));
		}
		else {
			final CutSection cs = j.getCutSections().get(0);
			if (cs.getStartFrame() == start && cs.getEndFrame() == end) return;
			cs.setStartFrame(start);
			cs.setEndFrame(end);
		}
		j.changed(false);
		updateExpectedSizeUi();
	}

	protected void updateExpectedSizeUi() {
	}
}
