/*
 * Keeps a static name-to-count map shared by all callers, plus string keys for known counters and
 * a method that prints the map as text.
 */
package org.op.tools;

import java.util.HashMap;

/**
 * Keeps named counters.
 * 
 */
public class Counters
{
	private static HashMap<String, Long> counts = new HashMap<String, Long>();
	
	public static String COUNT_HTTP_REQ = "HTTP_REQ";
	public static String COUNT_MAT_CREATED = "MAT_CREATED";
	public static String COUNT_MAT_RELEASED = "MAT_RELEASED";
	
	/**
	 * Counting is currently disabled, so this does nothing.
	 */
	public static synchronized void inc(String id)
	{
	}
	
	public static String getString()
	{
		String s = "";
		// Each entry becomes one "key: value" line, e.g. HTTP_REQ with 3 gives "HTTP_REQ: 3\n";
		// HashMap order is unspecified.
		for (String key:counts.keySet()) s = s + key + ": " + counts.get(key) + "\n";
		return s;
	}

}
