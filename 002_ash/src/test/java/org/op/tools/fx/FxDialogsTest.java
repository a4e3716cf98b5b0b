/*
 * Checks the input and message dialogs shown on the DialogOverlay. withDialog opens a dialog on
 * the FX thread and queues an answer that runs inside the dialog's nested event loop while the
 * dialog waits. top and press find the newest dialog in the overlay's list and fire its buttons by
 * label. Each test ends by checking that the overlay list is empty again.
 */
package org.op.tools.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

import np.app.videoimprove.LqdViApp;

import org.DialogOverlay;
import org.junit.BeforeClass;
import org.junit.Test;
import org.op.tools.fx.dialogs.InputDescriptor;
import org.op.tools.fx.dialogs.PseudoModalDialog;

/** The input and message dialogs over the main window's overlay. */
public class FxDialogsTest {

	@BeforeClass
	public static void start() {
		// Platform.startup throws IllegalStateException once the toolkit is already running, so
		// ignoring it lets several test classes share one JVM.
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException e) {
		}
		LqdViApp.getApp();
	}

	/** Runs the dialog call on the FX thread; answer runs inside its nested event loop. */
	private static <T> T withDialog(java.util.concurrent.Callable<T> call, Runnable answer) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		// The answer is queued before call.call() blocks, so it runs in the dialog's nested loop
		// after the dialog is shown, and pressing a button there ends that loop. An exception from
		// the call reaches the test thread through the future.
		Platform.runLater(() -> {
			Platform.runLater(answer);
			try {
				f.complete(call.call());
			} catch (Exception e) {
				f.completeExceptionally(e);
			}
		});
		// The 20 s timeout turns a dialog that never closes into a TimeoutException instead of a
		// hung test.
		return f.get(20, TimeUnit.SECONDS);
	}

	private static Node top() {
		// The last entry is the most recently opened dialog; with no dialog open this throws.
		PseudoModalDialog d = DialogOverlay.getInstance().dialogs.get(DialogOverlay.getInstance().dialogs.size() - 1);
		return d.pane;
	}

	private static void press(String text) {
		// Every button with a matching label is fired; a label that matches nothing does nothing.
		for (Node n : top().lookupAll(".button")) {
			if (text.equals(((Button) n).getText())) ((Button) n).fire();
		}
	}

	@Test
	public void inputReturnsTextsByLabelOrNullWhenCancelled() throws Exception {
		java.util.List<InputDescriptor> ids = Arrays.asList(new InputDescriptor(0, "Name", true, "", true), new InputDescriptor(1, "Data", true, "<xml/>", false));
		HashMap<String, String> res = withDialog(() -> FxDialogs.input(null, "Title", ids), () -> {
			((TextField) top().lookup(".text-field")).setText("Tester");
			press("OK");
		});
		assertEquals("Tester", res.get("Name"));
		assertEquals("<xml/>", res.get("Data"));
		assertNull(withDialog(() -> FxDialogs.input(null, "Title", ids), () -> press("Cancel")));
		assertTrue(DialogOverlay.getInstance().dialogs.isEmpty());
	}

	/** A second dialog takes the first one's content away until it closes. */
	@Test
	public void stackedDialogGivesContentBackWhenClosed() throws Exception {
		// An array, because the lambda can only write to an effectively final holder.
		boolean[] firstHidden = { false };
		withDialog(() -> {
			FxDialogs.info(null, "One", "first");
			return null;
		}, () -> {
			PseudoModalDialog first = DialogOverlay.getInstance().dialogs.get(0);
			// This runs inside the nested loop of the second dialog, which is opened just below:
			// the first press closes the second dialog, and the queued one closes the first dialog
			// after the second call returns.
			Platform.runLater(() -> {
				firstHidden[0] = first.pane.isDisabled() && !first.pane.getChildren().contains(first.content.root);
				press("OK");
				Platform.runLater(() -> press("OK"));
			});
			FxDialogs.error(null, "Two", "second");
		});
		assertTrue(firstHidden[0]);
		assertTrue(DialogOverlay.getInstance().dialogs.isEmpty());
	}
}
