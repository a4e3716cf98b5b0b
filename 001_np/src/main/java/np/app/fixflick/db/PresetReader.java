/*
 * Reads presets from the database table and filters them. readPresets builds each Preset by
 * parsing the row's settings choice XML, and its job XML into a fresh dummy job. readLplPresets
 * keeps those for which isFromLpl is true, and getLplPreset searches that list by name.
 */
package np.app.fixflick.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.op.tools.app.JavaApplication;
import org.op.tools.db.DbTools;
import org.op.video.job.Job;
import org.op.video.job.JobFactory;
import org.op.video.job.copypaste.JobXml;
import org.op.video.job.copypaste.SettingsCopyChoice;
import org.op.video.job.copypaste.SettingsCopyChoiceXml;
import org.op.video.job.presets.Preset;

public class PresetReader extends JobDb {

	/**
	 * Each call re-reads the whole table; returns the first preset with exactly this name, or null
	 * if none matches.
	 */
	public Preset getLplPreset(String name) {
		List<Preset> presets = readLplPresets();
		for (Preset preset : presets) {
			if (preset.getName().equals(name)) {
				return preset;
			}
		}
		return null;
	}

	public List<Preset> readLplPresets() {
		List<Preset> result = new ArrayList<>();
		for (Preset preset : readPresets()) {
			if (preset.isFromLpl()) {
				result.add(preset);
			}
		}
		return result;
	}

	public List<Preset> readPresets() {
		List<Preset> result = new ArrayList<>();
		Connection dbConnection = DbTools.getConnection();

		// Failures outside the row loop are logged, and the presets read so far are returned.
		try {
			// If the database semaphore cannot be taken, an empty list is returned without
			// querying.
			if (!DbTools.semaAcquire()) {
				return result;
			}
			Statement dbSt = dbConnection.createStatement();
			ResultSet rs = null;

			String query = new StringBuilder() //
					.append("SELECT * ") //
					.append("FROM ") //
					.append(DbC.T_PRESETS_P) //
					.append(";") //
					.toString();

			try {
				rs = dbSt.executeQuery(query);
				{
					// One parser of each kind is reused for every row.
					JobXml jobXml = new JobXml();
					SettingsCopyChoiceXml choiceXml = new SettingsCopyChoiceXml();
					while (rs.next()) {
						try {
							String name = rs.getString(DbC.C_P_NAME);
							String group = rs.getString(DbC.C_P_GROUP);
							String choiceStr = rs.getString(DbC.C_P_XML_CHOICE);
							String jobStr = rs.getString(DbC.C_P_XML_JOB);
							SettingsCopyChoice choice = choiceXml.parseXml(choiceStr);
							Job job = JobFactory.getJobDummy();
							// The dummy job is marked as not an image before the preset's job XML
							// is parsed into it.
							job.getInputFile().setIsImage(false);
							jobXml.parseXml(job, jobStr, true);
							result.add(new Preset(name, group, job, choice));
						} catch (Exception e) {
							JavaApplication.log(e);
						}
					}
				}
			} catch (Exception e) {
				JavaApplication.log(e);
			} finally {
				DbTools.close(rs);
				DbTools.close(dbSt);
			}

		} catch (Exception e) {
			JavaApplication.log(e);
		} finally {
			DbTools.semaRelease();
		}
		return result;
	}
}
