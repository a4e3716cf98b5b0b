package np.app.videoimprove.face.ash.wrap;

import com.sun.jna.platform.win32.WinDef;

public class WindowHandleTools {

	public static WinDef.HWND getNativeWindowHandle() throws Exception {
		return null;
	}
}
