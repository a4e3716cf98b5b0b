package np.app.fixflick.db;

import org.op.opencv.CvTools;

/** Base of the classes that read and write the database's job data (job thumbnails are OpenCV images). */
public class JobDb {

	static {
		CvTools.init();
	}
}
