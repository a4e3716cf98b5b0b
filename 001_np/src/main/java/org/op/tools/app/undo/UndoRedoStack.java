package org.op.tools.app.undo;


public class UndoRedoStack {

	public UndoRedoStack() {
	}

	public void push(Object undoRedoItem) {
	}
}
