/*
 * Checks the order of UndoRedoStack. undo walks back from the newest item, and an undo with
 * nothing left does nothing. redo replays the last undone item, and a push clears the redo side.
 */
package org.op.tools.app.undo;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UndoRedoStackTest {

	final List<String> log = new ArrayList<String>();

	UndoRedoItem item(final String name) {
		return new UndoRedoItem() {
			@Override public void undo() { log.add("undo " + name); }
			@Override public void redo() { log.add("redo " + name); }
		};
	}

	@Test
	public void undoesBackwardsRedoesForwardsAndPushDropsRedo() {
		final UndoRedoStack s = new UndoRedoStack();
		s.push(item("a"));
		s.push(item("b"));
		s.undo();
		s.undo();
		s.undo();
		s.redo();
		assertEquals(List.of("undo b", "undo a", "redo a"), log);
		assertTrue(s.canRedo());
		s.push(item("c"));
		assertFalse(s.canRedo());
		s.undo();
		s.undo();
		// With c pushed onto a, two undos undo c and then a, which leaves nothing to undo.
		assertEquals("undo a", log.get(log.size() - 1));
		assertFalse(s.canUndo());
	}
}
