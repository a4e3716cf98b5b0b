package np.app.videoimprove;

import np.app.fixflick.FxApp;

import org.op.tools.app.AppDescriptor;

/**
 * App object (singleton) which inherits from
 * {@link FxApp}.
 *
 */
public class LqdViApp extends FxApp {

    // =========================================================================
    static {
        // actual initialisation of AppDescriptor
        new AppDescriptor("/np/app/videoimprove/appoptions_win.properties",
            "/np/app/videoimprove/appoptions_mac.properties");
    }

    /**
     * Returns app instance as subtype to access members of subtype
     * inherited from {@link FxApp}.
     *
     * @return app instance singleton
     */
    public static LqdViApp getApp() {
        // Creates the singleton lazily on first call. The cast below fails if another FxApp
        // subclass created the shared instance first.
        if (theInstance == null) {
            theInstance = new LqdViApp();
        }
        // return static member from subclass
        return (LqdViApp) theInstance;
    }

}
