package org.op.tools.fx;

import java.awt.Desktop;
import java.net.URI;

import org.op.tools.app.JavaApplication;
import org.op.tools.application.OsTools;

/**
 * Opens a URL (or a file: URI) with the desktop's default program.
 */
public class FxBrowser {

	public static void navigate(final String url) {
		FxTools.runInWorker(new Runnable() {
			@Override
			public void run() {
				try {
					if (OsTools.isOsWindows() || OsTools.isOsMac()) Desktop.getDesktop().browse(new URI(url));
					else new ProcessBuilder("xdg-open", url).start();
				} catch (Exception e) {
					JavaApplication.log(e);
				}
			}
		});
	}
}
