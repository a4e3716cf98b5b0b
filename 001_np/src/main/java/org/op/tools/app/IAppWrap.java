/*
 * Contract of an application wrapper: init receives folder, product, language and key data, and
 * shutDown ends it.
 */
package org.op.tools.app;

import org.op.tools.fx.AppWrapMenuFx;

public interface IAppWrap
{

	int check();

	ICrashHandler getCustomCrashHandler();

	AppWrapMenuFx getMenuMyAshampoo();

	void init(String baseFolder, String prodId, String prodVersion, String prodName, String lang, String keySecret, String keyVersion, String keyId);

	void shutDown();
}
