/*
 * Initializes the app wrapper with fixed settings, then prints the menu item count reported for
 * argument 1.
 */
package np.app.videoimprove.face.ash.wrap.test;

import np.app.videoimprove.face.ash.wrap.AshAppWrap;
import np.app.videoimprove.face.ash.wrap.AshInetWrap;

import org.junit.Test;

public class TestJna {

	@Test
	public void test() {
		AshAppWrap aw = new AshAppWrap();
		aw.init("e:/data/temp", "0123", "1.0.0", "jna test prod", "de-de", "YOUR_APP_SECRET", "A", "CG01");

		int m = AshInetWrap.theInstance.ainet_GetMenuItemsCount(1);
		// Nothing is asserted, so the test passes unless a call throws.
		System.out.println("" + m);
	}
}
