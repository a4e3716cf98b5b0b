package org.op.tools;

import static org.junit.Assert.*;

import org.junit.Test;

public class CountersTest {

	@Test
	public void countingIsDisabled() {
		Counters.inc(Counters.COUNT_HTTP_REQ);
		assertEquals("", Counters.getString());
	}
}
