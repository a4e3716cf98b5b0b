package np.app.fixflick.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.op.tools.app.JavaApplication;
import org.op.tools.db.DbTools;
import org.op.video.job.Job;
import org.op.video.job.SavedJobData;
import org.op.video.job.copypaste.JobXml;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;

/** Loads a job's saved settings from the jobs table. */
public class JobReader extends JobDb {

	public JobReader() {
	}

	/**
	 * Applies the settings saved for the job's file when the file is still the one saved (same size), then records the
	 * job's state as its first saved data (the base of undo). True when saved settings were applied.
	 */
	public boolean readSettings(Job job) {
		boolean applied = false;
		try {
			String path = job.getInputFile().getReadFileName();
			Object[] row = DbTools.withDb(c -> {
				try (PreparedStatement ps = DbTools.prepare(c, "SELECT * FROM " + DbC.T_JOBS + " WHERE " + DbC.C_J_PATH + "=?",
						path); ResultSet rs = ps.executeQuery()) {
					if (!rs.next()) {
						return null;
					}
					return new Object[] { new JobTrace(path, rs.getLong(DbC.C_J_SIZE), rs.getString(DbC.C_J_TYPE),
							toMat(rs.getBytes(DbC.C_J_THUMBNAIL)), rs.getLong(DbC.C_J_SAVED)), rs.getString(DbC.C_J_XML) };
				}
			});
			if (row != null && ((JobTrace) row[0]).isFileExists()) {
				new JobXml().parseXml(job, (String) row[1], false);
				applied = true;
			}
			job.getSavedData().add(new SavedJobData(new JobXml().toXml(job)));
		} catch (Exception e) {
			JavaApplication.log(e);
		}
		return applied;
	}

	private static Mat toMat(byte[] png) {
		return png == null ? null : Imgcodecs.imdecode(new MatOfByte(png), Imgcodecs.IMREAD_COLOR);
	}
}
