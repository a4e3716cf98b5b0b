/*
 * Takes a crash as stack-trace text and can attach the app log to a problem report.
 */
package org.op.tools.app;

public interface ICrashHandler
{

	void addAppLogToProblemReport();

	void handleCrash(String stackTrace);
}
