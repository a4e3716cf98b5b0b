package org.op.tools.misc;

import java.io.InputStream;

public class ResourceLoader {

	public static String getString(InputStream in) throws Exception {
		return null;
	}
}
