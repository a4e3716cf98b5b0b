package org.op.tools.db.options;


public class MiscDataStore {

	public static MiscDataStore getInstance() {
		return null;
	}

	public String[] getOptionAsArray(int optionId) {
		return null;
	}

	public void setOption(int optionId, String[] values) {
	}
}
