package org.op.tools.fx;

import javafx.scene.Parent;

/**
 * A loaded FXML view: its root node and its controller.
 */
public class FxRootControl<T> {

	public Parent root;

	public T controller;
}
