/*
 * Builds the main window and starts the program's checks. start records the stage, runs the app's
 * instance check and error handler, loads the toolbar and view tabs, puts them in the face's
 * RootScene with the stylesheets, then sizes and shows the window. Only after the window shows
 * does it check the native wrapper, which may exit or restart. Then it checks the licence and
 * reloads the saved jobs.
 */
package np.app.fixflick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Screen;
import javafx.stage.Stage;
import np.app.fixflick.control.JobsView;
import np.app.fixflick.control.Toolbar;
import np.app.fixflick.control.ViewTabs;
import np.app.fixflick.db.JobPersistor;

import org.op.tools.app.AppFace;
import org.op.tools.fx.FxDialogs;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;

/**
 * Builds and shows the main window.
 */
public class FxAppLaunch extends javafx.application.Application {

	public void start(Stage primaryStage) {
		final FxApp app = FxApp.getApp();
		final AppFace face = app.getFace();
		app.setMainStage(primaryStage);
		app.checkRunningInstance();
		app.initUncaughtExceptionHandler();

		// main content: toolbar over the view tabs, the dialog overlay behind them
		FxRootControl<Toolbar> toolbar = FxTools.load(face.getFxml("Toolbar"));
		FxRootControl<ViewTabs> viewTabs = FxTools.load(face.getFxml("ViewTabs"));
		// The view tabs take all the height left below the toolbar; the overlay pane comes first
		// in the stack, so it lies behind the main content.
		VBox main = new VBox(toolbar.root, viewTabs.root);
		VBox.setVgrow(viewTabs.root, Priority.ALWAYS);
		StackPane content = new StackPane(app.getOverlayPane(), main);

		// The face must return a RootScene here, or the cast throws.
		RootScene scene = (RootScene) face.getRootScene(primaryStage, content);
		scene.init(primaryStage, toolbar.controller, viewTabs.controller);
		List<String> css = new ArrayList<String>(Arrays.asList(face.getCssFileBase(), face.getCssFileApp(), face.getCssFileOs()));
		if (app.isScreenResHdOrSmaller()) css.add(face.getCssFileResolutionFileName());
		for (String s : css) {
			// Empty names mean there is no sheet of that kind and are skipped; the sheets gather
			// in FxDialogs.cssSheets, which the scene then takes.
			if (!s.isEmpty()) FxDialogs.cssSheets.add(FxAppLaunch.class.getResource(s).toExternalForm());
		}
		scene.getStylesheets().addAll(FxDialogs.cssSheets);

		Rectangle2D screen = Screen.getPrimary().getVisualBounds();
		// At most 1200 by 800, less on a smaller screen: a 1366 by 728 visual area gives 1200 by
		// 728.
		primaryStage.setWidth(Math.min(1200, screen.getWidth()));
		primaryStage.setHeight(Math.min(800, screen.getHeight()));
		primaryStage.setTitle(app.getProductName());
		primaryStage.getIcons().add(new Image(app.getAppIconUrl().toExternalForm()));
		primaryStage.setScene(scene);
		primaryStage.show();

		app.initAppWrap();
		// 1 exits, 2 restarts; any other result goes on with start.
		switch (face.getAppWrap().check()) {
		case 1:
			System.exit(0);
			break;
		case 2:
			restart();
			break;
		}
		toolbar.controller.checkLicense();
		JobsView.addFiles(JobPersistor.getInstance().loadFilesList());
	}

	/**
	 * The window is closed: exit, which runs onShutDown (shutdown hook of checkRunningInstance).
	 */
	@Override
	public void stop() {
		System.exit(0);
	}

	/**
	 * Starts this program again with the same command line and exits.
	 */
	private void restart() {
		ProcessHandle.Info info = ProcessHandle.current().info();
		List<String> cmd = new ArrayList<String>();
		cmd.add(info.command().get());
		cmd.addAll(Arrays.asList(info.arguments().orElse(new String[0])));
		try {
			new ProcessBuilder(cmd).inheritIO().start();
		} catch (Exception e) {
			FxApp.log(e);
		}
		System.exit(0);
	}
}
