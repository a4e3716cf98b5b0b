package np.app.videoimprove;

import np.app.fixflick.FxAppLaunch;

/**
 * LqdVi application launcher.
 *
 */

public class LqdViAppLaunch extends FxAppLaunch {

    // creates the app object when the FX toolkit is up (the face loads images)
    private final LqdViApp app = LqdViApp.getApp();

    // =========================================================================
    /**
     * Main - entry point of application.
     *
     * @param args command line arguments
     */
    public static void main(final String[] args) {
        // Passes the command line arguments unchanged to the launch inherited from FxAppLaunch.
        launch(args);
    }

}
