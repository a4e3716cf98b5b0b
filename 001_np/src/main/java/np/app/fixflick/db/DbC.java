package np.app.fixflick.db;


public class DbC {

	public static final String T_PRESETS_P = "presets";

	public static final String C_P_NAME = "name";

	public static final String C_P_GROUP = "grp";

	public static final String C_P_XML_CHOICE = "xmlchoice";

	public static final String C_P_XML_JOB = "xmljob";
}
