/*
 * End-game command carrying a menu and an option. newRecursiveClone builds an instance of the
 * runtime class, and assign copies the parent container, the menu and the option into it.
 */
package com.dorrovo.arghearthlings;

public class AECommandEndGame extends AEAbstractCommand {

	public String menu;
	public String option;
	
	protected AECommandEndGame() {
	}
	
	public AECommandEndGame(String menu, String option) {
		super();
		this.menu = menu;
		this.option = option;
	}

	public void assign(AECommandEndGame command) {
		this.parentStatementContainer = command.parentStatementContainer;
		this.menu = command.menu;
		this.option = command.option;
	}

	@Override
	public AECommandEndGame newRecursiveClone() {
		final AECommandEndGame clone = (AECommandEndGame)DTTools.createInstance(getClass());
		clone.assign(this);
		return clone;
	}
	
}
