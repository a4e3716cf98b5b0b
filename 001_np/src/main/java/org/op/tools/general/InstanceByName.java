package org.op.tools.general;

public class InstanceByName {

	/**
	 * New instance of the named class through its no-arg constructor.
	 */
	public static Object getInstance(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create " + className, e);
		}
	}
}
