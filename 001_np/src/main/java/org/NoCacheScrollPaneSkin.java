package org;

import javafx.scene.control.skin.ScrollPaneSkin;

import java.lang.reflect.Field;

import javafx.scene.control.ScrollPane;
import javafx.scene.layout.StackPane;

/**
 * The ScrollPane skin with disabled cache for the StackPane of its viewRect.
 */
public final class NoCacheScrollPaneSkin extends ScrollPaneSkin {
    private static Field viewRectField;
    private StackPane viewRectPane;

    static {
        try {
            // The private field is looked up once per class. If ScrollPaneSkin has no viewRect
            // field, class initialisation fails with a RuntimeException.
            viewRectField = ScrollPaneSkin.class.getDeclaredField("viewRect");
            viewRectField.setAccessible(true);

        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }

    }

    // -------------------------------------------------------------------------
    /**
     * Constructs a NoCacheScrollPaneSkin with StackPane of viewRect set so no cache is
     * applied.
     *
     * @param scrollPane the scroll pane to skin
     */
    public NoCacheScrollPaneSkin(final ScrollPane scrollPane) {
        super(scrollPane);

        try {
            // Read after super returns. The cast and setCache rely on the base constructor having
            // assigned a StackPane.
            viewRectPane = (StackPane) viewRectField.get(this);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }

        viewRectPane.setCache(false);
    }

}
