package org.op.video.job.copypaste;

import java.util.Set;
import java.util.TreeSet;

/** Which settings to copy, by their JobXml element names (e.g. "flicker", "colors", "output"). */
public class SettingsCopyChoice {

	private final Set<String> chosen = new TreeSet<>();

	public boolean isChosen(String name) {
		return chosen.contains(name);
	}

	public void setChosen(String name, boolean b) {
		if (b) {
			chosen.add(name);
		} else {
			chosen.remove(name);
		}
	}
}
