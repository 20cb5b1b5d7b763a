/*
 * Action command data naming a part, the state to set and a numeric priority.
 */
package com.dorrovo.arghearthlings;

public class AESetStateActionCommand extends AECommonActionCommand {
	public String part;
	public String state;
	public long   priority;}
