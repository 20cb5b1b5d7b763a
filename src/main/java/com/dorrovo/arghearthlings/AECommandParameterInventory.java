/*
 * Parameter pairing an action with an object name; newRecursiveClone creates an instance of the
 * runtime class and copies both strings into it through assign.
 */
package com.dorrovo.arghearthlings;

public class AECommandParameterInventory extends AECommandParameter {

	public String action;
	public String object;

	public void assign(AECommandParameterInventory parameter) {
		this.action = parameter.action;
		this.object = parameter.object;
	}

	@Override
	public AECommandParameterInventory newRecursiveClone() {
		final AECommandParameterInventory clone = (AECommandParameterInventory)DTTools.createInstance(getClass());
		clone.assign(this);
		return clone;
	}
	
}
