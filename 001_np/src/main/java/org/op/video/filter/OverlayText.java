package org.op.video.filter;

/** The text of a TextOverlay: string, web colour (e.g. "#ffffff") and size as a fraction of the frame height. */
public class OverlayText {
	private String text = "";
	private String color = "#ffffff";
	private double size = 0.08;

	public String getText() {
		return text;
	}

	public void setText(String s) {
		text = s;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}
}
