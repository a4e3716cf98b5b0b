package org.op.tools.misc;


public class JustOneLock {

	public JustOneLock(String appName) {
	}

	public boolean isAppActive() {
		return false;
	}
}
