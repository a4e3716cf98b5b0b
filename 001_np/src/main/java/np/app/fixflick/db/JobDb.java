package np.app.fixflick.db;


public class JobDb {

	public JobDb() {
	}
}
