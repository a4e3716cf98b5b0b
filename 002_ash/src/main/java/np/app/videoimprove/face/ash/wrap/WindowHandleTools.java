package np.app.videoimprove.face.ash.wrap;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinDef;

import javafx.stage.Stage;

import np.app.fixflick.FxApp;

public class WindowHandleTools {

	/**
	 * Linux has no HWND: the handle is built from the main stage's identity (stable while it lives), null
	 * without a main stage. The native side only passes it on as the parent window.
	 */
	public static WinDef.HWND getNativeWindowHandle() throws Exception {
		Stage stage = FxApp.getApp() == null ? null : FxApp.getApp().getMainStage();
		if (stage == null) {
			return null;
		}
		return new WinDef.HWND(Pointer.createConstant(System.identityHashCode(stage)));
	}
}
