/*
 * Fills an advanced job-list row: while a job is attached, its path hyperlink and meta label are
 * bound both ways to the job's file name and meta text. Because the bindings supply the text, show
 * only draws the thumbnail, or clears all three parts when no job is set.
 */
package np.app.fixflick.control;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

/**
 * Row of the advanced job list: thumbnail, path and meta text.
 */
public class ListWidgetJobsViewAdvanced extends ListWidgetJobsView {

	@FXML
	public Label fxLblMeta;

	@Override
	protected void bind() {
		super.bind();
		if (job != null) {
			fxHyPath.textProperty().bindBidirectional(job.getInFileName());
			fxLblMeta.textProperty().bindBidirectional(job.getMeta());
		}
	}

	@Override
	protected void unbind() {
		// Undoes exactly the bindings made in bind, so a reused row no longer writes into its
		// previous job.
		super.unbind();
		if (job != null) {
			fxHyPath.textProperty().unbindBidirectional(job.getInFileName());
			fxLblMeta.textProperty().unbindBidirectional(job.getMeta());
		}
	}

	@Override
	protected void show() {
		if (job == null) {
			fxHyPath.setText("");
			fxLblMeta.setText("");
			fxPaneThumb.getChildren().clear();
		}
		else {
			updateThumbnail();
		}
	}

	@Override
	protected String getPlayerFxmlFile() {
		return null;
	}
}
