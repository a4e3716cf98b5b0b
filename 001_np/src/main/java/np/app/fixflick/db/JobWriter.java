/*
 * Serialises the job to XML once and uses that string twice: as a new saved state on the job and
 * as the xml column of the jobs row for the input path, stored with the file length, image or
 * video kind, PNG thumbnail and save time. Any exception is logged rather than thrown.
 */
package np.app.fixflick.db;

import java.io.File;
import java.sql.PreparedStatement;

import org.op.tools.app.JavaApplication;
import org.op.tools.db.DbTools;
import org.op.video.job.Job;
import org.op.video.job.SavedJobData;
import org.op.video.job.Thumbnail;
import org.op.video.job.copypaste.JobXml;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;

/** Saves a job's settings: appends the state to the job's saved data and writes its row of the jobs table. */
public class JobWriter extends JobDb {

	public void writeSettings(Job job) {
		try {
			String xml = new JobXml().toXml(job);
			job.getSavedData().add(new SavedJobData(xml));
			String path = job.getInputFile().getReadFileName();
			// Without an input path the saved state is still recorded, but no row is written.
			if (path == null || path.isEmpty()) {
				return;
			}
			byte[] png = null;
			Thumbnail tn = job.getThumbnail();
			// The thumbnail column gets null when there is no thumbnail image.
			if (tn != null && tn.mat != null) {
				MatOfByte buf = new MatOfByte();
				Imgcodecs.imencode(".png", tn.mat, buf);
				png = buf.toArray();
			}
			final byte[] thumbnail = png;
			DbTools.withDb(c -> {
				try (PreparedStatement ps = DbTools.prepare(c, "INSERT OR REPLACE INTO " + DbC.T_JOBS + " (" + DbC.C_J_PATH
						+ "," + DbC.C_J_SIZE + "," + DbC.C_J_TYPE + "," + DbC.C_J_THUMBNAIL + "," + DbC.C_J_SAVED + ","
						+ DbC.C_J_XML + ") VALUES (?,?,?,?,?,?)", path, new File(path).length(),
						job.getInputFile().isImage() ? "image" : "video", thumbnail, System.currentTimeMillis(), xml)) {
					return ps.executeUpdate();
				}
			});
		} catch (Exception e) {
			JavaApplication.log(e);
		}
	}
}
