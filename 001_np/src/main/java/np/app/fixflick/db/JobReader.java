package np.app.fixflick.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.op.tools.app.JavaApplication;
import org.op.tools.db.DbTools;
import org.op.video.job.Job;
import org.op.video.job.SavedJobData;
import org.op.video.job.copypaste.JobXml;

/** Loads a job's saved settings from the jobs table. */
public class JobReader extends JobDb {

	/**
	 * Applies the settings saved for the job's file when the file is still the one saved (same size), then records the
	 * job's state as its first saved data (the base of undo). True when saved settings were applied.
	 */
	public boolean readSettings(Job job) {
		boolean applied = false;
		try {
			String path = job.getInputFile().getReadFileName();
			// the saved settings, null when there are none or the file changed since
			String xml = DbTools.withDb(c -> {
				try (PreparedStatement ps = DbTools.prepare(c, "SELECT * FROM " + DbC.T_JOBS + " WHERE " + DbC.C_J_PATH + "=?",
						path); ResultSet rs = ps.executeQuery()) {
					if (!rs.next() || !new JobTrace(path, rs.getLong(DbC.C_J_SIZE), rs.getString(DbC.C_J_TYPE), null,
							rs.getLong(DbC.C_J_SAVED)).isFileExists()) {
						return null;
					}
					return rs.getString(DbC.C_J_XML);
				}
			});
			if (xml != null) {
				new JobXml().parseXml(job, xml, false);
				applied = true;
			}
			job.getSavedData().add(new SavedJobData(new JobXml().toXml(job)));
		} catch (Exception e) {
			JavaApplication.log(e);
		}
		return applied;
	}
}
