package org.op.video.job.copypaste;


public class SettingsCopyChoiceXml {

	public SettingsCopyChoiceXml() {
	}

	public SettingsCopyChoice parseXml(String xml) throws Exception {
		return null;
	}
}
