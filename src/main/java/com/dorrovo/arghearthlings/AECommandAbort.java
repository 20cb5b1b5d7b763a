/*
 * Command whose assign copies nothing, so a clone is just a new instance of the runtime class;
 * nextSibling always returns null.
 */
package com.dorrovo.arghearthlings;

public class AECommandAbort extends AEAbstractCommand {

	public void assign(AECommandAbort command) {
	}

	@Override
	public AECommandAbort newRecursiveClone() {
		AECommandAbort cmd = (AECommandAbort) DTTools.createInstance(getClass());
		cmd.assign(this);
		return cmd;
	}

	@Override
	public AECommandAbort nextSibling() {
		return null;
	}

}
