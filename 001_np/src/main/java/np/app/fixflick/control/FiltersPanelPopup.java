/*
 * Shows a FiltersPanel in a window of its own for one cut section; the static stage holds the open
 * window, which is closed before a new one opens.
 */
package np.app.fixflick.control;

import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.Window;
import np.app.fixflick.model.CutSectionModel;
import org.op.tools.app.AppFace;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;

/**
 * A window with the filter panels for one cut section's own parts (one such window at a time).
 */
public class FiltersPanelPopup {

	private static Stage stage;

	public static void show(CutSectionModel model, VideoEditor editor) {
		if (stage != null) {
			stage.close();
		}
		FxRootControl<FiltersPanel> rc = FxTools.load(AppFace.get().getFxml("FiltersPanel"));
		// With a cut section, the panel drops its output panel and edits the section's own parts.
		rc.controller.setModel(model.getJobModel(), model.getCutSection());
		stage = new Stage();
		stage.setTitle("Filters of the section #" + model.startFrameProperty().get() + " - #" + model.endFrameProperty().get());
		Scene scene = new Scene(rc.root, 380, 600);
		// When the player is in a scene, the popup is owned by the player's window and styled like
		// it.
		Window owner = editor.fxVbPlayer.getScene() == null ? null : editor.fxVbPlayer.getScene().getWindow();
		if (owner != null) {
			stage.initOwner(owner);
			scene.getStylesheets().setAll(owner.getScene().getStylesheets());
		}
		stage.setScene(scene);
		stage.show();
	}
}
