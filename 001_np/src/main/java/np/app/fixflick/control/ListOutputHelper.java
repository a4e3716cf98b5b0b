/*
 * Keeps two labels of the output settings up to date for one job: a quality hint and an estimated
 * file size. init fills the format choice and listens to the format, the quality slider and six
 * job model values, redoing both labels on any change. Each init takes over from the helper last
 * registered on the same choice box.
 */
package np.app.fixflick.control;

import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import np.app.fixflick.control.filterpanels.FilterPanelBase;
import np.app.fixflick.model.JobModel;
import org.op.tools.fx.controls.SliderWithTextField;
import org.op.video.job.CutSection;
import org.op.video.job.Job;
import org.op.video.job.jobparts.JobPartSpeed;

/**
 * Fills the output format choice, and shows a hint for the quality and the expected size of the output file.
 */
public class ListOutputHelper {

	private final ChoiceBox<String> cbFormat;
	private final SliderWithTextField quality;
	private final Label lblQuality, lblExpectedSize, lblQualityHint;
	private final JobModel jobModel;
	private final InvalidationListener update = o -> {
		updateQualityHint();
		updateExpectedSize();
	};
	private Observable[] observed;

	public ListOutputHelper(ChoiceBox<String> cbFormat, SliderWithTextField quality, Label lblQuality, Label lblExpectedSize, Label lblQualityHint, JobModel jobModel) {
		this.cbFormat = cbFormat;
		this.quality = quality;
		this.lblQuality = lblQuality;
		this.lblExpectedSize = lblExpectedSize;
		this.lblQualityHint = lblQualityHint;
		this.jobModel = jobModel;
	}

	public void init() {
		List<String> formats = jobModel.getJob().getOutputSettings().getSupportedFormats();
		cbFormat.getItems().setAll(formats);
		String f = jobModel.getOutFormat().get();
		// Selects the model's format when it is supported, else the first supported one; the list
		// must not be empty.
		cbFormat.getSelectionModel().select(formats.contains(f) ? f : formats.get(0));
		// the controls outlive this helper: the previous helper stops listening to them
		Object previous = cbFormat.getProperties().put(ListOutputHelper.class, this);
		if (previous != null) {
			((ListOutputHelper) previous).listen(false);
		}
		observed = new Observable[] { cbFormat.valueProperty(), quality.fxSlider.valueProperty(), jobModel.getOutWidth(), jobModel.getOutHeight(),
				jobModel.getOutFps(), jobModel.getOutSpeed(), jobModel.getFixSpeed(), jobModel.getNoAudio() };
		listen(true);
		update.invalidated(null);
	}

	private void listen(boolean on) {
		for (Observable o : observed) {
			if (on) {
				o.addListener(update);
			} else {
				o.removeListener(update);
			}
		}
	}

	private void updateQualityHint() {
		double q = quality.fxSlider.getValue();
		lblQualityHint.setText(q >= 90 ? "very high quality, large file" : q >= 70 ? "high quality" : q >= 45 ? "medium quality" : "low quality, small file");
		// Any quality that does not round to 85 marks the label as changed: 84.6 rounds to 85 and
		// stays plain.
		lblQuality.setStyle(Math.round(q) != 85 ? FilterPanelBase.CSS_SELECTED_LBL : "");
	}

	/** Estimates the file size from the output size, quality, fps, the enabled cut sections and the speed. */
	public void updateExpectedSize() {
		Job job = jobModel.getJob();
		// The cast makes the product double arithmetic.
		double pixels = jobModel.getOutWidth().get() * (double) jobModel.getOutHeight().get();
		double q = quality.fxSlider.getValue() / 100d;
		double bytes;
		if (job.getInputFile().isImage()) {
			// A 1920 by 1080 photo at quality 85 gives 2,073,600 × (0.1 + 1.5 × 0.7225) ≈ 2.45
			// million bytes, shown as "~ 2.5 MB".
			bytes = pixels * (0.1 + 1.5 * q * q);
		} else {
			double seconds = getOutputFrames(job) / job.getFps();
			double fps = jobModel.getOutFps().get() > 0 ? jobModel.getOutFps().get() : job.getFps();
			double bitsPerPixel = 0.02 + 0.25 * q * q;
			// Adds 128 kbit/s of audio unless audio is switched off or the input has no audio
			// stream.
			double audioBits = jobModel.getNoAudio().get() || job.getVideoInfo().getAudio() == null ? 0 : 128000;
			// Bits per second times the duration, divided by 8 for bytes: 10 s of 1280 by 720 at
			// 30 fps and quality 85, with audio, gives 10 × (27,648,000 × 0.200625 + 128,000) / 8
			// ≈ 7.1 million bytes.
			bytes = seconds * (pixels * fps * bitsPerPixel + audioBits) / 8;
		}
		// Under a million bytes, the size shows in KB: 450,000 gives "~ 450 KB".
		lblExpectedSize.setText(bytes >= 1e6 ? String.format("~ %.1f MB", bytes / 1e6) : String.format("~ %.0f KB", bytes / 1e3));
	}

	/** Input frames of the output (those of the enabled cut sections, all without sections), divided by their speed. */
	public static double getOutputFrames(Job job) {
		double frames = 0;
		for (CutSection cs : job.getCutSections()) {
			if (cs.isEnabled()) {
				JobPartSpeed sp = cs.getMergedJobParts().getSpeed();
				// A section counts its length, clamped at 0, divided by its merged speed when that
				// is enabled: frames 100 to 400 at speed 2 give 150.
				frames += Math.max(0, cs.getEndFrame() - cs.getStartFrame()) / (sp.isEnabled() ? sp.getSpeed() : 1);
			}
		}
		// Without sections, the whole job counts; when every section is disabled, the result is 0.
		if (job.getCutSections().isEmpty()) {
			JobPartSpeed sp = job.getJobParts().getSpeed();
			frames = job.getFramesCount() / (sp.isEnabled() ? sp.getSpeed() : 1);
		}
		return frames;
	}
}
