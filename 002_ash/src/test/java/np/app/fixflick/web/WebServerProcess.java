/*
 * Launches a Java source file as a server process on a free local port, serving a given folder.
 * The constructor waits until the process accepts connections; url builds addresses on that port,
 * and stop kills the process and waits for it to exit.
 */
package np.app.fixflick.web;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Runs the web stand-in stubs/webserver/WebServer.java with `java` on a free port and a given folder.
 */
public class WebServerProcess {

	public final int port;
	private final Process process;

	public WebServerProcess(File folder) throws Exception {
		// Port 0 asks the OS for a free port. The socket is closed again so the server process can
		// bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File src = new File("stubs/webserver/WebServer.java");
		// The path is relative to the working directory: it is tried there first, then one folder
		// up.
		if (!src.exists()) {
			src = new File("../stubs/webserver/WebServer.java");
		}
		String java = System.getProperty("java.home") + "/bin/java";
		process = new ProcessBuilder(java, src.getPath(), "" + port, folder.getPath()).inheritIO().start();
		// Tries to connect every 100 ms for about 20 s; the first successful connect returns from
		// the constructor.
		for (int i = 0; i < 200; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("web stand-in did not start");
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port + path;
	}

	public void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
