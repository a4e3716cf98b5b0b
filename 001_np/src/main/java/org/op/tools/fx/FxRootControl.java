package org.op.tools.fx;

import javafx.scene.Parent;

public class FxRootControl<T> {

	public Parent root;

	public T controller;
}
