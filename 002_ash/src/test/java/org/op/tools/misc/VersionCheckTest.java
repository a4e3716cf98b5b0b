/*
 * Starts a WebServerProcess over a temp folder holding a versions.txt with one line per version,
 * then runs a VersionCheck against its /versioncheck URL. The single observer callback is turned
 * into a "version:state:extraInfo" string and compared.
 */
package org.op.tools.misc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import np.app.fixflick.web.WebServerProcess;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class VersionCheckTest {

	private static WebServerProcess server;

	@BeforeClass
	public static void startServer() throws Exception {
		File dir = Files.createTempDirectory("versioncheck").toFile();
		Files.writeString(new File(dir, "versions.txt").toPath(),
				"1.0.0 VALID\n0.9.0 DEPRECATED use 1.0.0\n0.5.0 EXPIRED\n0.1.0 NONSENSE\n");
		server = new WebServerProcess(dir);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private String check(String version) throws Exception {
		// Capacity one is enough for the one report per check; poll gives null after 20 s, so a
		// missing report fails the comparison.
		final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(1);
		VersionCheck vc = new VersionCheck();
		vc.stateCheckedObservers.add((v, state, extraInfo) -> answers.add(v + ":" + state + ":" + extraInfo));
		vc.beginCheckVersion(server.url("/versioncheck?version=" + version), version);
		return answers.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void answersOfTheServerAreParsed() throws Exception {
		assertEquals("1.0.0:" + VersionCheck.STATE_VALID + ":", check("1.0.0"));
		// The leading space in " use 1.0.0" shows the text after the state word is passed on
		// unchanged.
		assertEquals("0.9.0:" + VersionCheck.STATE_DEPRECATED + ": use 1.0.0", check("0.9.0"));
		assertEquals("0.5.0:" + VersionCheck.STATE_EXPIRED + ":", check("0.5.0"));
		// an answer of another kind and a version missing from the list
		assertEquals("0.1.0:" + VersionCheck.STATE_UNKNOWN + ":", check("0.1.0"));
		assertEquals("7:" + VersionCheck.STATE_UNKNOWN + ":", check("7"));
	}
}
