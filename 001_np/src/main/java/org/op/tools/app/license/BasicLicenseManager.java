/*
 * Declares no fields or methods; it exists only as a type.
 */
package org.op.tools.app.license;

public class BasicLicenseManager {
}
