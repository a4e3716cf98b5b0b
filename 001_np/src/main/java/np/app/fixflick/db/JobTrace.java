/*
 * Holds what is known about a saved job entry and decides whether it can be reopened.
 */
package np.app.fixflick.db;

import java.io.File;
import java.sql.Date;

import org.op.tools.misc.StringTools;
import org.opencv.core.Mat;

public class JobTrace {
	private final String fileName;
	private final boolean fileExists;
	private final String type;
	private final Mat thumbnail;
	private final String lastSaveDate;

	public JobTrace(String fileName, long fileSize, String type, Mat thumbnail, long lastSaveDate) {
		this.fileName = fileName;
		this.type = type;
		File file = new File(fileName);
		// The file counts as present only if it exists, is readable and still has the recorded
		// size, so a file whose size changed is treated as missing.
		this.fileExists = file.exists() && file.canRead() && file.length() == fileSize;
		this.thumbnail = thumbnail;
		this.lastSaveDate = StringTools.toString(new Date(lastSaveDate));
	}

	/**
	 * Loadable only for a "video" entry with a non-empty thumbnail whose file passed the check
	 * above.
	 */
	public boolean canLoad() {
		if (thumbnail != null //
				&& thumbnail.width() > 0 //
				&& thumbnail.height() > 0 //
				&& type != null //
				&& type.equals("video") //
				&& fileExists) {
			return true;
		}
		return false;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLastSaveDate() {
		return lastSaveDate;
	}

	public Mat getThumbnail() {
		return thumbnail;
	}

	public String getType() {
		return type;
	}

	public boolean isFileExists() {
		return fileExists;
	}

}
