/*
 * Holds one text line and its visibility. Lines start visible, and setString turns null into the
 * empty string, which AEScreenLines skips.
 */
package com.dorrovo.arghearthlings;

public class AEScreenLine {
	private String  string;
	private boolean visible;
	public AEScreenLine() {
		this("");}
	public AEScreenLine(String string) {
		visible = true;
		this.string = string;}
	public String getString()
		{return string;}
	public boolean getVisible()
		{return visible;}
	public void setString(String string)
		{this.string = string != null ? string : "";}
	public void setVisible(boolean visible)
		{this.visible = visible;}}
