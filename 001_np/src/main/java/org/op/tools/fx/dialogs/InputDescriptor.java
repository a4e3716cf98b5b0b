package org.op.tools.fx.dialogs;


public class InputDescriptor {

	public InputDescriptor(int index, String label, boolean b1, String value, boolean b2) {
	}
}
