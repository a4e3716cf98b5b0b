package org.op.tools.misc;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Single-instance check: a lock on a file in the temp folder named after the app and the user.
 */
public class JustOneLock {

	// kept for the whole run; the lock ends with the process
	private static FileLock lock;

	private final File file;

	public JustOneLock(String appName) {
		file = new File(System.getProperty("java.io.tmpdir"), (appName + "_" + System.getProperty("user.name")).replaceAll("\\W", "_") + ".lock");
	}

	/**
	 * True when another process holds the lock; otherwise this process takes it.
	 */
	public boolean isAppActive() {
		try {
			final FileLock l = new RandomAccessFile(file, "rw").getChannel().tryLock();
			if (l == null) return true;
			lock = l;
		} catch (Exception e) {
			// no lock possible (or this process holds it already): let the app run
		}
		return false;
	}
}
