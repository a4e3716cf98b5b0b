package org.op.tools.files;

import java.io.File;

public class FileTools {

	public static String getPath(String filePath) {
		return null;
	}

	public static File createTempFile(String prefixOrFolder, String extension) throws Exception {
		return null;
	}

	public static void saveStringToFile(File f, String content) throws Exception {
	}
}
