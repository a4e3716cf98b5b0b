package org.op.tools.misc;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringToolsTest {

	@Test
	public void timeStringsForFfplayAndForPeople() {
		assertEquals("01:02:03.004", StringTools.getMsToTimeString(3723004));
		assertEquals("00:00:00.000", StringTools.getMsToTimeString(0));
		assertEquals("1:05", StringTools.getMsToTimeStringReadable(65999));
		assertEquals("1:00:05", StringTools.getMsToTimeStringReadable(3605000));
	}
}
