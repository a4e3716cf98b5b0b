package org.op.tools.fx.dialogs;

/**
 * One input field of FxDialogs.input.
 */
public class InputDescriptor {

	public final String label;

	public final boolean editable;

	public final String value;

	/** a text field when true, a text area otherwise */
	public final boolean singleLine;

	/** index is not kept: the fields show in list order */
	public InputDescriptor(int index, String label, boolean editable, String value, boolean singleLine) {
		this.label = label;
		this.editable = editable;
		this.value = value;
		this.singleLine = singleLine;
	}
}
