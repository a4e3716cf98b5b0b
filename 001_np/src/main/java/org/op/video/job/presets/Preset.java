package org.op.video.job.presets;

import org.op.video.job.Job;
import org.op.video.job.copypaste.JobXml;
import org.op.video.job.copypaste.SettingsCopyChoice;

/** Named settings (held by a dummy job) of which the choice says what to copy. */
public class Preset {

	public static final String GROUP_LPL = "LPL";

	private final String name;
	private final String group;
	private final Job job;
	private final SettingsCopyChoice choice;

	public Preset(String name, String group, Job job, SettingsCopyChoice choice) {
		this.name = name;
		this.group = group;
		this.job = job;
		this.choice = choice;
	}

	public String getName() {
		return name;
	}

	public boolean isFromLpl() {
		return GROUP_LPL.equals(group);
	}

	/** Copies the chosen settings into the job (which keeps its output size), names the preset there and saves it. */
	public void applyTo(Job target) throws Exception {
		JobXml xml = new JobXml();
		xml.parseXml(target, xml.toXml(job, choice), true);
		target.setLplPresetName(name);
		target.changed(false);
	}
}
