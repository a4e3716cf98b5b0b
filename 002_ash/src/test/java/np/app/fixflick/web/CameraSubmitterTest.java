/*
 * Tests submitting a camera profile to a local web server process. A helper thread keeps answering
 * the app's overlay dialogs while the submit call runs on the FX thread. The test then checks what
 * the server stored and which texts the dialogs showed. A second round runs after the server has
 * stopped and expects an UncheckedIOException with no dialog text recorded.
 */
package np.app.fixflick.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import np.app.videoimprove.LqdViApp;

import org.DialogOverlay;
import org.junit.BeforeClass;
import org.junit.Test;
import org.op.opencv.profile.CameraLibrary;
import org.op.tools.fx.FxDialogsTest;
import org.op.tools.fx.dialogs.PseudoModalDialog;

public class CameraSubmitterTest {

	@BeforeClass
	public static void start() {
		FxDialogsTest.start();
	}

	/**
	 * Submits the first camera profile as "Tester" the way the Lens pop-over does, answering each
	 * dialog with OK; the texts of the dialogs after the sender dialog go to shown.
	 */
	private static void submit(List<String> shown) throws Exception {
		String cam = CameraLibrary.getInstance().getNames().get(0);
		CompletableFuture<Object> done = new CompletableFuture<>();
		// Every 300 ms until submit finishes, the top dialog is handled on the FX thread. A dialog
		// with a text field gets the sender name; any other dialog has its label texts recorded.
		// In both cases its OK buttons are fired.
		Thread answer = new Thread(() -> {
			while (!done.isDone()) {
				Platform.runLater(() -> {
					List<PseudoModalDialog> dialogs = DialogOverlay.getInstance().dialogs;
					if (dialogs.isEmpty()) return;
					Node top = dialogs.get(dialogs.size() - 1).pane;
					TextField sender = (TextField) top.lookup(".text-field");
					if (sender != null) sender.setText("Tester");
					else top.lookupAll(".label").forEach(l -> shown.add(((Label) l).getText()));
					top.lookupAll(".button").stream().filter(b -> "OK".equals(((Button) b).getText())).forEach(b -> ((Button) b).fire());
				});
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
			}
		});
		answer.start();
		Platform.runLater(() -> {
			try {
				// Success or any Throwable completes the future, which also ends the answering
				// loop.
				new CameraSubmitter().submit(null, Collections.singletonList(cam));
				done.complete(null);
			} catch (Throwable t) {
				done.completeExceptionally(t);
			}
		});
		try {
			// A Throwable from submit arrives here as an ExecutionException. The answer thread is
			// joined either way, so it does not outlive the call.
			done.get(30, TimeUnit.SECONDS);
		} finally {
			answer.join();
		}
	}

	@Test
	public void profileArrivesAndFailsWithTheServerDown() throws Exception {
		File dir = Files.createTempDirectory("webserver").toFile();
		WebServerProcess server = new WebServerProcess(dir);
		// Points the app's submit URL at the local server for the rest of the JVM.
		LqdViApp.getApp().stringMap.put(CameraSubmitter.URL_ID_SUBMITCAM, server.url("/submitcam"));
		List<String> shown = new CopyOnWriteArrayList<>();
		try {
			submit(shown);
		} finally {
			server.stop();
		}
		// The server stores one file per received profile under profiles. Its text starts with the
		// check line, followed by the sender name the helper typed.
		File[] stored = new File(dir, "profiles").listFiles();
		assertEquals(1, stored.length);
		assertTrue(Files.readString(stored[0].toPath()).startsWith("check: CHECK_TOKEN_PLACEHOLDER\nTester"));
		assertTrue(shown.contains(LqdViApp.getLabel("ccamsub6")));

		shown.clear();
		// With the server stopped, the send fails and the failure comes back wrapped in an
		// ExecutionException; no dialog after the sender dialog is shown.
		try {
			submit(shown);
			throw new AssertionError("sent without a server");
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof UncheckedIOException);
		}
		assertTrue(shown.isEmpty());
	}
}
