package np.app.fixflick.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import np.app.videoimprove.LqdViApp;

import org.junit.Test;

public class CameraSubmitterTest {

	@Test
	public void postedProfileIsStoredByTheServer() throws Exception {
		File dir = Files.createTempDirectory("webserver").toFile();
		WebServerProcess server = new WebServerProcess(dir);
		try {
			LqdViApp.getApp().stringMap.put(CameraSubmitter.URL_ID_SUBMITCAM, server.url("/submitcam"));
			// the part of submit() after the sender dialog
			Method submit = CameraSubmitter.class.getDeclaredMethod("submit", String.class, String.class);
			submit.setAccessible(true);
			submit.invoke(new CameraSubmitter(), "<camera name=\"cam1\"/>", "Tester");
			File[] stored = new File(dir, "profiles").listFiles();
			assertEquals(1, stored.length);
			String text = Files.readString(stored[0].toPath());
			assertTrue(text.startsWith("check: CHECK_TOKEN_PLACEHOLDER\nTester"));
			assertTrue(text.endsWith("<camera name=\"cam1\"/>"));
		} finally {
			server.stop();
		}
	}
}
