/*
 * Holds one language entry: a locale string and its display name.
 */
package org.op.tools.app;

public class AppLanguage
{

	public String locale;

	public String dispName;
}
