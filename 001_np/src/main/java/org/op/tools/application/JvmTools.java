package org.op.tools.application;


public class JvmTools {

	public JvmTools() {
	}

	public String getParamVal(String param) {
		return null;
	}
}
