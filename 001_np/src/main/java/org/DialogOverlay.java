package org;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxAnimations;
import org.op.tools.fx.JavaFxApplication;
import org.op.tools.fx.dialogs.PseudoModalDialog;

/**
 * Provides a method to overlay a StackPane with pseudo modal dialogs.
 *
 */
public final class DialogOverlay {
    public static DialogOverlay getInstance() {
        return instance;
    }
    /**
     * Created eagerly at class load. The field initialiser then calls JavaApplication.getApp(), so
     * the app must exist before the first use.
     */
    private static DialogOverlay instance = new DialogOverlay();

    /** List of dialogs to show over the pane.  */
    public final List<PseudoModalDialog> dialogs = new ArrayList<>();
    public final Pane overlayPane = ((JavaFxApplication) JavaApplication.getApp()).getOverlayPane();

    // -------------------------------------------------------------------------
    /**
     * Constructs the DialogOverlay.
     */
    private DialogOverlay() {
        super();
    }

    // -------------------------------------------------------------------------
    /**
     * Adds a dialog to show in the dialog overlay pane.
     *
     * @param dialog dialog to add
     */
    public void addDialog(final PseudoModalDialog dialog) {
        // Dialogs are added to the first child of the overlay pane, which must be a Pane.
        Pane dialogHolder = (Pane) overlayPane.getChildren().get(0);
        dialogHolder.getChildren().add(dialog.pane);
        dialogs.add(dialog);

        // animate only for first
        if (dialogs.size() == 1) {
            // Only the first dialog raises the overlay and fades in the dimmed background. Later
            // dialogs stack on top of it.
            overlayPane.toFront();
            overlayPane.setStyle("-fx-background-color: rgba(0, 0, 0, .5);");
            FxAnimations.animateOpacity(new Node[] { overlayPane },
                    new double[] { 1 }, null);
        }

        // remove the content of all other dialogs and disable them
        for (PseudoModalDialog dlg : dialogs) {
            // Only the newest dialog keeps its content and stays enabled. Earlier ones lose
            // dlg.content.root from their children and are disabled.
            if (dlg != dialog) {
                dlg.pane.getChildren().remove(dlg.content.root);
                dlg.pane.setDisable(true);
            }
        }
        // The flag is recomputed over all dialogs after every addition.
        updatePreventClose();
    }

    /**
     * Updates whether the app is to prevent closing. This is true if at
     * least one of the dialogs prevents closing the app.
     */
    public void updatePreventClose() {
        // With no dialogs the flag is reset to false. A single dialog that prevents closing is
        // enough to set it true.
        boolean preventClose = false;
        for (PseudoModalDialog dlg : dialogs) {
            preventClose = preventClose || dlg.isPreventCloseApp();
        }
        JavaApplication.getApp().setPreventClose(preventClose);
    }

}
