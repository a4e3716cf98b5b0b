/*
 * Shows the job's histogram image, or a placeholder label when none can be built. For a video that
 * lacks one, it starts the video analysis in the background and tries again once the analysis
 * finishes.
 */
package np.app.fixflick.control;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import np.app.fixflick.control.filterpanels.HistogramCreator;
import np.app.fixflick.model.JobModel;

/**
 * Pop-over of the colour fix with the job's brightness histogram; a video without analysis data is
 * analysed first.
 */
public class PopOverExposure {

	@FXML
	public ImageView fxImgHistogram;
	@FXML
	public Label fxLblNoHistogram;

	private JobModel job;

	public void setJob(JobModel job) {
		this.job = job;
		if (!showHistogram() && !job.getJob().getInputFile().isImage()) {
			// The retry is posted to the FX thread because it updates the image view and the
			// label.
			new VideoAnalysisRunner(job).analyzeVideo(() -> Platform.runLater(this::showHistogram));
		}
	}

	boolean showHistogram() {
		final Image img = new HistogramCreator().createHistogramImage(job);
		fxImgHistogram.setImage(img);
		// Visible and managed are set together, so the hidden label also gives up its layout
		// space.
		fxLblNoHistogram.setVisible(img == null);
		fxLblNoHistogram.setManaged(img == null);
		return img != null;
	}
}
