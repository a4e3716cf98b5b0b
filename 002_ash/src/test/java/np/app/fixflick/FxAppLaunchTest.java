/*
 * Starts the real application once per class by calling LqdViAppLaunch.start on a new Stage on the
 * FX thread. The tests then check the borderless root scene and its toolbar, the About dialog,
 * maximizing, edge resizing, the undo and redo keys, and the refusal of a second instance in a
 * child JVM. All tests share the static stage, scene and toolbar, so NAME_ASCENDING fixes their
 * order, with the maximize test last. fx() runs a callable on the FX thread and blocks the test
 * thread for its result.
 */
package np.app.fixflick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import np.app.videoimprove.LqdViApp;
import np.app.videoimprove.LqdViAppLaunch;
import np.app.videoimprove.face.ash.borderless.RootSceneBorderless;
import np.app.videoimprove.face.ash.control.ToolbarAsh;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.op.tools.app.undo.UndoRedoItem;

/** The main window as the program starts it, and its toolbar. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FxAppLaunchTest {

	private static Stage stage;
	private static RootScene scene;
	private static ToolbarAsh toolbar;

	/**
	 * Throwables are caught on the FX thread so that failures reach the caller through get(), as
	 * an ExecutionException, instead of leaving it waiting. The caller gives up after 20 seconds
	 * with a TimeoutException.
	 */
	private static <T> T fx(Callable<T> c) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				f.complete(c.call());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		});
		return f.get(20, TimeUnit.SECONDS);
	}

	@BeforeClass
	public static void start() throws Exception {
		try {
			// startup throws IllegalStateException if the FX toolkit is already running in this
			// JVM, for example after another test class.
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
		}
		// Without this, hiding the last window would shut down the FX platform for any later test
		// class.
		Platform.setImplicitExit(false);
		stage = fx(() -> {
			Stage s = new Stage();
			new LqdViAppLaunch().start(s);
			return s;
		});
		// These casts fail the whole setup if the face builds a different root scene or toolbar
		// type.
		scene = (RootScene) stage.getScene();
		toolbar = (ToolbarAsh) scene.getToolbar();
	}

	@AfterClass
	public static void close() throws Exception {
		fx(() -> {
			stage.hide();
			// Resets the FX thread's own handler and, below, the JVM default handler to null, so
			// that no handlers set during startup stay in force.
			Thread.currentThread().setUncaughtExceptionHandler(null);
			return null;
		});
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void startShowsBorderlessWindowWithToolbarAndTabs() throws Exception {
		assertTrue(stage.isShowing());
		assertTrue(scene instanceof RootSceneBorderless);
		assertEquals(2, scene.getViewTabs().fxTabPane.getTabs().size());
		// the face moved the tab header into the toolbar
		assertEquals(1, toolbar.fxHbTabs.getChildren().size());
		// The base stylesheet must be the first one on the scene.
		assertTrue(scene.getStylesheets().get(0).endsWith("css/app_base.css"));
		assertFalse(toolbar.fxHBoxButtons.getChildren().isEmpty());
		// The newer-version link must not be attached to any parent; its parent is read on the FX
		// thread.
		assertFalse(fx(() -> toolbar.fxHypNewerVersion.getParent() != null));
	}

	@Test
	public void aboutDialogShowsVersionAndThirdPartyTextAndOkCloses() throws Exception {
		Stage about = fx(() -> {
			// Opening About is followed by a search of all open windows for a stage with that
			// title. If none is found this returns null, and the next line fails.
			toolbar.fxHandleBtnAbout();
			for (Window w : Window.getWindows()) {
				if (w instanceof Stage && "About".equals(((Stage) w).getTitle())) return (Stage) w;
			}
			return null;
		});
		Node root = about.getScene().getRoot();
		assertEquals(LqdViApp.getApp().getFullVersionInfo(), ((Label) root.lookup("#fxLblVersion")).getText());
		assertTrue(((TextArea) root.lookup("#fxTxtThirdParty")).getText().contains("FFmpeg"));
		fx(() -> {
			((Button) root.lookup("#fxBtnOk")).fire();
			return null;
		});
		assertFalse(about.isShowing());
	}

	/**
	 * Runs last (name order): without a window manager GTK reports the window maximized again
	 * after a restore, so only the maximize direction is checked.
	 */
	@Test
	public void windowMaximizeSwapsButtonIdAndKeepsWindowedSize() throws Exception {
		// Reads the width and button id before and the id after, all in one FX call. Maximizing
		// must change the id from tbbtnmax to tbbtnrestore and store the prior width as the
		// windowed width.
		Object[] res = fx(() -> {
			double w = stage.getWidth();
			String id = toolbar.fxBtnMaximize.getId();
			toolbar.fxHandleBtnMax();
			return new Object[] { id, toolbar.fxBtnMaximize.getId(), w, ((RootSceneBorderless) scene).getWindowedSize().x };
		});
		assertEquals("tbbtnmax", res[0]);
		assertEquals("tbbtnrestore", res[1]);
		assertEquals((Double) res[2], (Double) res[3], 0.1);
	}

	@Test
	public void rightEdgeResizesTheWindow() throws Exception {
		double[] w = fx(() -> {
			// The grip handler ignores drags while the window is maximized, so the window is
			// restored first.
			stage.setMaximized(false);
			double before = stage.getWidth();
			Node grip = scene.getRoot().lookup("#fxGripE");
			// Pressing at screen x 100 and dragging to 60 gives dx = -40, so the east grip sets
			// the width to the width before minus 40, unless the minimum width caps it.
			Event.fireEvent(grip, mouse(MouseEvent.MOUSE_PRESSED, 100));
			Event.fireEvent(grip, mouse(MouseEvent.MOUSE_DRAGGED, 60));
			return new double[] { before, stage.getWidth() };
		});
		assertEquals(w[0] - 40, w[1], 0.1);
	}

	private static MouseEvent mouse(javafx.event.EventType<MouseEvent> type, double x) {
		// Scene and screen positions are both (x, 5), with the primary button down and a click
		// count of 1. No modifier keys are set and there is no pick result.
		return new MouseEvent(type, x, 5, x, 5, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null);
	}

	@Test
	public void ctrlZUndoesAndCtrlYRedoes() throws Exception {
		StringBuilder done = new StringBuilder();
		// The pushed item records "u" on undo and "r" on redo. Ctrl+Z followed by Ctrl+Y must give
		// "ur", proving that each key reached the undo/redo stack in order.
		LqdViApp.getApp().getUndoRedo().push(new UndoRedoItem() {
			public void undo() {
				done.append("u");
			}

			public void redo() {
				done.append("r");
			}
		});
		fx(() -> {
			Event.fireEvent(scene.getRoot(), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.Z, false, true, false, false));
			Event.fireEvent(scene.getRoot(), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.Y, false, true, false, false));
			return null;
		});
		assertEquals("ur", done.toString());
	}

	/** A second program start while this one runs: it shows the error and exits with 1. */
	@Test
	public void secondInstanceIsRefused() throws Exception {
		// The child JVM uses the same java binary, classpath and face, JNA, home and temp
		// properties, so its running-instance check sees the same state as this JVM.
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dlqd.opt.face=" + System.getProperty("lqd.opt.face"), "-Djna.library.path=" + System.getProperty("jna.library.path"),
				"-Duser.home=" + System.getProperty("user.home"), "-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"),
				"-cp", System.getProperty("java.class.path"), SecondInstance.class.getName());
		pb.redirectErrorStream(true);
		Process p = pb.start();
		// Reads the merged output until the child closes it, then allows up to 60 seconds for the
		// exit. The expected code is 1, because main itself ends with 0.
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(out, 1, p.exitValue());
		assertTrue(out, out.contains("ERROR: The program is already running."));
	}

	/** Runs the running-instance check; a timer reports and closes the error dialog. */
	public static class SecondInstance {
		public static void main(String[] args) throws Exception {
			Platform.startup(() -> {});
			// After 3 seconds, this thread prints each open window's dialog text with an "ERROR: "
			// prefix and closes the window. The cast assumes every window is a dialog.
			new Thread(() -> {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				Platform.runLater(() -> {
					for (Window w : Window.getWindows()) {
						System.out.println("ERROR: " + ((DialogPane) w.getScene().getRoot()).getContentText());
						((Stage) w).close();
					}
				});
			}).start();
			// If checkRunningInstance returns, the child exits with 0, which fails the parent
			// test.
			Platform.runLater(() -> {
				LqdViApp.getApp().checkRunningInstance();
				System.exit(0);
			});
		}
	}
}
