/*
 * Declares a single hook, waitForFinish, with no arguments or result.
 */
package org.op.tools.app;

public interface IApplicationClosePreventor
{

	void waitForFinish();
}
