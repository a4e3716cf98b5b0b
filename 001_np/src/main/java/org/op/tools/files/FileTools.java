package org.op.tools.files;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileTools {

	/**
	 * Folder part of a file path, without a trailing separator.
	 */
	public static String getPath(String filePath) {
		return new File(filePath).getParent();
	}

	/**
	 * New empty file in the temp folder, named after the prefix, with the given extension (no dot).
	 */
	public static File createTempFile(String prefix, String extension) throws Exception {
		return File.createTempFile(prefix + "_", "." + extension);
	}

	public static void saveStringToFile(File f, String content) throws Exception {
		Files.writeString(f.toPath(), content, StandardCharsets.UTF_8);
	}
}
