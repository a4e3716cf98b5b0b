package org.op.tools.fx.dialogs;

/**
 * One input field of FxDialogs.input.
 */
public class InputDescriptor {

	public final int index;

	public final String label;

	public final boolean editable;

	public final String value;

	/** a text field when true, a text area otherwise */
	public final boolean singleLine;

	public InputDescriptor(int index, String label, boolean editable, String value, boolean singleLine) {
		this.index = index;
		this.label = label;
		this.editable = editable;
		this.value = value;
		this.singleLine = singleLine;
	}
}
