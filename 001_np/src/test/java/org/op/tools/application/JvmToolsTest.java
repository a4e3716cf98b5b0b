package org.op.tools.application;

import static org.junit.Assert.*;

import org.junit.Test;

public class JvmToolsTest {

	@Test
	public void readsJvmArgumentThenSystemProperty() {
		// the test JVM is started with -Dlqd.opt.face=... (surefire and jt.sh)
		assertEquals("np.app.videoimprove.face.ash.AppViFaceash", new JvmTools().getParamVal("-Dlqd.opt.face"));
		System.setProperty("jvmtoolstest", "x");
		assertEquals("x", new JvmTools().getParamVal("-Djvmtoolstest"));
		assertNull(new JvmTools().getParamVal("-Djvmtoolstest.none"));
	}
}
