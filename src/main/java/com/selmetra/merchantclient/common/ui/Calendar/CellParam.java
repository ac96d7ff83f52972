/*
 * Plain bean with a getter and setter per field and no checks. The colours and the icon resource
 * start at 0, and the text starts as null until set.
 */
package com.selmetra.merchantclient.common.ui.Calendar;

/** How CalendarCell paints one day: colours, an optional label and an optional icon. */
public class CellParam {

	private int backgroundColor;
	private int triangleColor;
	private int textColor;
	private String text;
	private int iconResource;

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getTriangleColor() {
		return triangleColor;
	}

	public void setTriangleColor(int triangleColor) {
		this.triangleColor = triangleColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getIconResource() {
		return iconResource;
	}

	public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	}
}
