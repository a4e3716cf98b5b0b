package org.op.video.job.presets;

import org.op.video.job.Job;
import org.op.video.job.copypaste.SettingsCopyChoice;

public class Preset {

	public Preset(String name, String group, Job job, SettingsCopyChoice choice) {
	}

	public String getName() {
		return null;
	}

	public boolean isFromLpl() {
		return false;
	}
}
