/*
 * Checks that notifying properties call their callback only on a real change; setting an equal
 * value, including an equal but distinct String, or null again, does not count.
 */
package org.op.tools.properties;

import static org.junit.Assert.*;

import org.junit.Test;

public class NotifyingPropertiesTest {

	int changes = 0;

	@Test
	public void notifiesOnlyOnChange() {
		final IntegerNotifyingProperty i = new IntegerNotifyingProperty(() -> changes++, 1);
		i.set(1);
		assertEquals(0, changes);
		i.set(2);
		assertEquals(1, changes);
		assertEquals(2, i.get());
		final StringNotifyingProperty s = new StringNotifyingProperty(() -> changes++, null);
		s.set(null);
		s.set(new String("a"));
		s.set("a");
		s.set(null);
		assertEquals(3, changes);
	}
}
