package org;

import javafx.scene.control.Control;

/**
 * A control without a user agent stylesheet.
 */
public abstract class StylelessControl extends Control {
    @Override public final String getUserAgentStylesheet() {
        // Null means no user agent stylesheet. The method is final, so subclasses cannot supply
        // one.
        return null;
    }
}
