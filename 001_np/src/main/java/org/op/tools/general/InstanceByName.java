package org.op.tools.general;


public class InstanceByName {

	public static Object getInstance(String className) {
		return null;
	}
}
