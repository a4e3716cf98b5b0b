/*
 * Maps a label id to its text for the user interface.
 */
package org.op.tools.app;

public interface ILabelProvider
{

	String getLabel(String id);
}
