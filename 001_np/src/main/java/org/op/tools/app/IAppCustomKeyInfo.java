/*
 * Supplies three key values: an id, a version and a secret.
 */
package org.op.tools.app;

public interface IAppCustomKeyInfo
{

	String getKeySecret();

	String getKeyVersion();

	String getKeyId();
}
