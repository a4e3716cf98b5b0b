package org.op.video.filter;


public class OverlayText {

	public void setText(String s) {
	}
}
