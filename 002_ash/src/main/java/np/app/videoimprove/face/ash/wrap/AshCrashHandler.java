/*
 * Writes the application's full log to a temporary text file and makes it the only file attached
 * to the native problem report. On a crash it does this first, then sends the report with the
 * window handle that AshAppWrap.check stored.
 */
package np.app.videoimprove.face.ash.wrap;

import static np.app.videoimprove.face.ash.wrap.AshInetWrap.theInstance;

import com.sun.jna.WString;
import com.sun.jna.platform.win32.WinDef.HWND;

import java.io.File;

import org.op.tools.app.ICrashHandler;
import org.op.tools.app.JavaApplication;
import org.op.tools.files.FileTools;

public class AshCrashHandler implements ICrashHandler {

	@Override
	public void addAppLogToProblemReport() {
		try {
			JavaApplication app = JavaApplication.getApp();
			String logMsg = app.getLogger().getFullMessage();
			File f = FileTools.createTempFile(app.getAppDesc().folderName, "txt");
			FileTools.saveStringToFile(f, logMsg);
			
			// Clearing first means repeated calls leave a single log attachment instead of piling
			// up copies.
			theInstance.ainet_ProblemReportClearFiles();
			theInstance.ainet_ProblemReportAddFileWithAlias(new WString(f.getAbsolutePath()), new WString("Log: " + app.getAppDesc().appName));
		} catch (Exception ex) {
			// Failures are only logged, so handleCrash still goes on to send the report.
			JavaApplication.log(ex);
		}
	}

	@Override
	public void handleCrash(String stackTrace) {
		addAppLogToProblemReport();
		JavaApplication app = JavaApplication.getApp();
		// The cast requires the face's wrap to be an AshAppWrap; any other type throws
		// ClassCastException.
		AshAppWrap appWrap = (AshAppWrap) app.getFace().getAppWrap();
		HWND checkedHwnd = appWrap.getCheckedHwnd();
		// If check never ran, the parent handle passed here is null.
		theInstance.ainet_ProblemReportSend(checkedHwnd);
	}

}
