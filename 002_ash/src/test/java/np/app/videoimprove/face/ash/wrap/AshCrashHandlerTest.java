/*
 * Checks that an uncaught exception on a thread produces exactly one crash report folder. The
 * folder's report.txt must name, after its last ": ", a log file that contains the exception
 * message.
 */
package np.app.videoimprove.face.ash.wrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javafx.application.Platform;

import np.app.videoimprove.LqdViApp;

import org.junit.Test;

public class AshCrashHandlerTest {

	@Test
	public void uncaughtExceptionSendsReportWithTheLog() throws Exception {
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyRunning) {
		}
		LqdViApp app = LqdViApp.getApp();
		File base = Files.createTempDirectory("ashcrash").toFile();
		app.getFace().getAppWrap().init(base.getPath(), "0123", "1.0.0", app.getAppDesc().appName, "en", "YOUR_APP_SECRET", "A", "CG01");
		// The handler is installed after the wrapper points at the temp folder, so the report is
		// written there.
		app.initUncaughtExceptionHandler();
		Thread t = new Thread(() -> {
			throw new IllegalStateException("forced crash");
		});
		t.start();
		// join waits for the thread to die, and the report has to be complete by then.
		t.join();

		File[] reports = new File(base, "ash_inet2/reports").listFiles();
		assertEquals(1, reports.length);
		String index = Files.readString(new File(reports[0], "report.txt").toPath());
		assertTrue(index.contains("Log: " + app.getAppDesc().appName + ": "));
		// The log file name is the text after the last ": " in report.txt.
		String logName = index.substring(index.lastIndexOf(": ") + 2).trim();
		assertTrue(Files.readString(new File(reports[0], logName).toPath()).contains("forced crash"));
	}
}
