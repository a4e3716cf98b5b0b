package org.op.video.job;

/** One saved state of a job's settings (the settings XML). */
public class SavedJobData {

	private final String xml;

	public SavedJobData(String xml) {
		this.xml = xml;
	}

	public String getXml() {
		return xml;
	}
}
