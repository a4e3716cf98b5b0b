/*
 * Shared names for the SQL built by the job reader and writer; C_P_ constants are columns of the
 * presets table, C_J_ constants columns of the jobs table.
 */
package np.app.fixflick.db;

/** Table and column names of the database (see schema.sql). */
public class DbC {

	public static final String T_PRESETS_P = "presets";

	public static final String C_P_NAME = "name";

	public static final String C_P_GROUP = "grp";

	public static final String C_P_XML_CHOICE = "xmlchoice";

	public static final String C_P_XML_JOB = "xmljob";

	/**
	 * Both the reader and the writer address a row by C_J_PATH.
	 */
	public static final String T_JOBS = "jobs";

	public static final String C_J_PATH = "path";

	public static final String C_J_SIZE = "size";

	public static final String C_J_TYPE = "type";

	public static final String C_J_THUMBNAIL = "thumbnail";

	public static final String C_J_SAVED = "saved";

	public static final String C_J_XML = "xml";
}
