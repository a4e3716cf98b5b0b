package org.op.tools.app.undo;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps done so far, with a position: undo() goes back one step, redo() forward again; a new
 * push drops the steps that were undone.
 */
public class UndoRedoStack {

	private final List<UndoRedoItem> items = new ArrayList<UndoRedoItem>();
	// number of steps currently done
	private int pos = 0;

	public synchronized void push(UndoRedoItem undoRedoItem) {
		items.subList(pos, items.size()).clear();
		items.add(undoRedoItem);
		pos++;
	}

	public synchronized boolean canUndo() {
		return pos > 0;
	}

	public synchronized boolean canRedo() {
		return pos < items.size();
	}

	public synchronized void undo() {
		if (canUndo()) items.get(--pos).undo();
	}

	public synchronized void redo() {
		if (canRedo()) items.get(pos++).redo();
	}
}
