package org.op.tools.misc;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ResourceLoader {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String getString(InputStream in) throws Exception {
		try (in) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
