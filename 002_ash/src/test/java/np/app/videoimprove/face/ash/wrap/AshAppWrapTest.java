/*
 * Tests the app wrapper's vendor menu and its licence handling. Before each test the wrapper is
 * initialised on a fresh temp folder, and the menu test reads the actions.txt written there. The
 * toolbar test builds a minimal toolbar on the FX thread and checks that, below full licence
 * level, the buy button stays in the scene.
 */
package np.app.videoimprove.face.ash.wrap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import np.app.fixflick.RootScene;

import np.app.videoimprove.face.ash.control.ToolbarAsh;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The vendor menu and the licence level, run through the native stand-in.
 */
public class AshAppWrapTest {

	/**
	 * JUnit creates a new instance for each test method, so every test gets a fresh wrapper.
	 */
	private AshAppWrap wrap = new AshAppWrap();
	private File base;

	@BeforeClass
	public static void startFx() {
		try {
			// The toolkit may already be running in this JVM, in which case startup throws
			// IllegalStateException and the exception is ignored.
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyRunning) {
		}
	}

	@Before
	public void init() throws Exception {
		base = Files.createTempDirectory("ashinet").toFile();
		wrap.init(base.getPath(), "0123", "1.0.0", "jna test prod", "de_DE", "YOUR_APP_SECRET", "A", "CG01");
	}

	private String actions() throws Exception {
		return Files.readString(new File(base, "ash_inet2/actions.txt").toPath());
	}

	@Test
	public void chosenMenuItemIsRecorded() throws Exception {
		// Fires the first context-menu item, which records its action together with the product
		// code passed to init.
		wrap.getMenuMyAshampoo().getContextMenu().getItems().get(0).fire();
		assertTrue(actions().contains("menu 4 My account (product 0123)"));
	}

	@Test
	public void unlicensedToolbarKeepsTheBuyButton() throws Exception {
		FutureTask<Button> task = new FutureTask<Button>(() -> {
			ToolbarAsh tb = new ToolbarAsh();
			tb.fxBtnBuy = new Button();
			tb.fxBtnMaximize = new Button();
			// The buttons sit in a scene root, so a buy button removed by checkLicense would lose
			// its parent.
			new RootScene(new HBox(tb.fxBtnBuy, tb.fxBtnMaximize)).init(new Stage(), tb, null);
			tb.checkLicense();
			return tb.fxBtnBuy;
		});
		Platform.runLater(task);
		// A non-null parent shows that the buy button was left in place.
		assertNotNull(task.get(10, TimeUnit.SECONDS).getParent());
		assertTrue(new AshLicenseCheck().getLicenseLevel(null) < 3);
	}
}
