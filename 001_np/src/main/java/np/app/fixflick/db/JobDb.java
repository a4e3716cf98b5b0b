package np.app.fixflick.db;

/** Base of the classes that read and write the database's job data (job thumbnails are OpenCV images). */
public class JobDb {

	static {
		nu.pattern.OpenCV.loadLocally();
	}

	public JobDb() {
	}
}
