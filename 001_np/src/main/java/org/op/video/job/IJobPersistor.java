/*
 * Stores and restores a job's settings; Job.changed calls saveSettings.
 */
package org.op.video.job;

public interface IJobPersistor {

	boolean loadSettings(Job job);

	void saveSettings(Job job, boolean skipUndo);
}
