package org.op.tools.app.undo;

/**
 * One step of the UndoRedoStack.
 */
public interface UndoRedoItem {

	void undo();

	void redo();
}
