package org.op.tools.fx;


public class FxBrowser {

	public static void navigate(String url) {
	}
}
