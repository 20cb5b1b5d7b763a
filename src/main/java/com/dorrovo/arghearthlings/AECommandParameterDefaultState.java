/*
 * Parameter holding context, limb, shape and owner element; newRecursiveClone makes an instance of
 * the runtime class, and assign copies all four fields, the owner element by reference.
 */
package com.dorrovo.arghearthlings;

public class AECommandParameterDefaultState extends AECommandParameter {
	
	public String context;
	public String limb;
	public Object ownerElement;
	public String shape;

	public AECommandParameterDefaultState() {
	}

	public void assign(AECommandParameterDefaultState command) {
		this.context = command.context;
		this.limb = command.limb;
		this.shape = command.shape;
		this.ownerElement = command.ownerElement;
	}

	@Override
	public AECommandParameterDefaultState newRecursiveClone() {
		final AECommandParameterDefaultState clone = (AECommandParameterDefaultState)DTTools.createInstance(getClass());
		clone.assign(this);
		return clone;
	}
	
}
