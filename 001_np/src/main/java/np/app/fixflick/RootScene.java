/*
 * Scene of the main window that keeps its stage, toolbar and view tabs once init has run, so code
 * holding the scene can reach them; before init the getters return null.
 */
package np.app.fixflick;

import javafx.scene.Parent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.stage.Stage;
import np.app.fixflick.control.Toolbar;
import np.app.fixflick.control.ViewTabs;

import org.op.tools.app.JavaApplication;

/**
 * The main window's scene: toolbar and view tabs.
 */
public class RootScene extends javafx.scene.Scene {

	private Toolbar toolbar;

	private ViewTabs viewTabs;

	private Stage stage;

	public RootScene(Parent root) {
		super(root);
	}

	/**
	 * Joins the scene to its stage and views; Ctrl+Z / Ctrl+Y undo and redo.
	 */
	public void init(Stage stage, Toolbar toolbar, ViewTabs viewTabs) {
		this.stage = stage;
		this.toolbar = toolbar;
		this.viewTabs = viewTabs;
		// The toolbar gets this scene back.
		toolbar.setRootScene(this);
		// SHORTCUT_DOWN is Ctrl, or Command on macOS; both keys go to the app's shared undo/redo.
		getAccelerators().put(new KeyCodeCombination(KeyCode.Z, KeyCombination.SHORTCUT_DOWN), () -> JavaApplication.getApp().getUndoRedo().undo());
		getAccelerators().put(new KeyCodeCombination(KeyCode.Y, KeyCombination.SHORTCUT_DOWN), () -> JavaApplication.getApp().getUndoRedo().redo());
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public ViewTabs getViewTabs() {
		return viewTabs;
	}

	public Stage getStage() {
		return stage;
	}
}
