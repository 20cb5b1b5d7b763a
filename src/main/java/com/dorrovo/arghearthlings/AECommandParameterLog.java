/*
 * Parameter carrying a log text; the clone gets the same text through assign on an instance of the
 * runtime class.
 */
package com.dorrovo.arghearthlings;

public class AECommandParameterLog extends AECommandParameter {

	public String text;

	public void assign(AECommandParameterLog command) {
		text = command.text;
	}

	@Override
	public AECommandParameterLog newRecursiveClone() {
		final AECommandParameterLog clone = (AECommandParameterLog)DTTools.createInstance(getClass());
		clone.assign(this);
		return clone;
	}
	
}
