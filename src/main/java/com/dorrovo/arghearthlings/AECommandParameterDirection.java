/*
 * Parameter holding one AEDirection; cloning creates an instance of the runtime class and copies
 * the direction via assign, returning it typed as AEStatement.
 */
package com.dorrovo.arghearthlings;

public class AECommandParameterDirection extends AECommandParameter {
	
	public AEDirection direction;

	public void assign(AECommandParameterDirection parameter) {
		this.direction = parameter.direction;
	}

	@Override
	public AEStatement newRecursiveClone() {
		final AECommandParameterDirection clone = (AECommandParameterDirection)DTTools.createInstance(getClass());
		clone.assign(this);
		return clone;
	}
	
}
