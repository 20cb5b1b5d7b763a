/*
 * Parameter holding savegame, autopilot and pause strings, cloned onto a new instance of the
 * runtime class.
 */
package com.dorrovo.arghearthlings;

public class AECommandParameterGame extends AECommandParameter {

	public String savegame;
	public String autopilot;
	public String pause;

	public void assign(AECommandParameterGame command) {
		savegame = command.savegame;
		autopilot = command.autopilot;
	}

	@Override
	public AEStatement newRecursiveClone() {
		final AECommandParameterGame clone = (AECommandParameterGame)DTTools.createInstance(getClass());
		clone.assign(this);
		// assign leaves pause alone, so the clone copies it here.
		clone.pause = pause;
		return clone;
	}
	
}
