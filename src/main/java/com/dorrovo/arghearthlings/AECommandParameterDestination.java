/*
 * Parameter holding a destination name and position; the clone gets both through assign, and the
 * position object is shared between the two by reference.
 */
package com.dorrovo.arghearthlings;

public class AECommandParameterDestination extends AECommandParameter {
	
	public String name;
	public AEPoint position;

	public AECommandParameterDestination() {
		super();
	}

	public void assign(AECommandParameterDestination parameter) {
		this.name = parameter.name;
		this.position = parameter.position;
	}

	@Override
	public AECommandParameterDestination newRecursiveClone() {
		final AECommandParameterDestination clone = (AECommandParameterDestination)DTTools.createInstance(getClass());
		clone.assign(this);
		return clone;
	}
	
}
