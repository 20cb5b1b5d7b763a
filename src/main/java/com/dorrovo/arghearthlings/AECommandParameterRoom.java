/*
 * Parameter naming a room and an initial event name; cloning makes an instance of the runtime
 * class and copies both names through assign.
 */
package com.dorrovo.arghearthlings;

public class AECommandParameterRoom extends AECommandParameter {

	public String name;
	public String initialEventName;

	public void assign(AECommandParameterRoom parameter) {
		name = parameter.name;
		initialEventName = parameter.initialEventName;
	}

	@Override
	public AECommandParameterRoom newRecursiveClone() {
		final AECommandParameterRoom clone = (AECommandParameterRoom)DTTools.createInstance(getClass());
		clone.assign(this);
		return clone;
	}

}
