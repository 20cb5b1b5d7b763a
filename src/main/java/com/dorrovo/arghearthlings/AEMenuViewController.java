/*
 * Main menu with six tagged buttons; a triggered button's tag selects which observer set fires,
 * after the base class has handled the trigger.
 */
package com.dorrovo.arghearthlings;

/**
 * Default menu (graphical) implementation.
 */
class AEMenuViewController extends AEMenuButtonListViewController {
	
	// === Propeties ===
	
	public final AEObservers onNewGame  = new AEObservers();
	public final AEObservers onContinue = new AEObservers();
	public final AEObservers onLoadSavegame = new AEObservers();
	public final AEObservers onSettings = new AEObservers();
	public final AEObservers onInfo = new AEObservers();
	public final AEObservers onDemos = new AEObservers();
	
	// === Topics ===

	AEMenuViewController() {
		// Tags link each button to its observer in triggerObject, and the add order is the display
		// order.
		buttons().add(new AEButton("i18n_MENU_CONTINUE").withTag(0x01));
		buttons().add(new AEButton("i18n_MENU_LOAD_GAME").withTag(0x05));
		buttons().add(new AEButton("i18n_MENU_NEW_GAME").withTag(0x00));		
		buttons().add(new AEButton("i18n_MENU_CONFIGURATION").withTag(0x03));
		buttons().add(new AEButton("i18n_MENU_INFO").withTag(0x04));		
		buttons().add(new AEButton("i18n_MENU_AUTOPILOT").withTag(0x02));
				
		updateButtons();		
	}
	
	/**
	 * The constructor adds a button tagged 0x01, so this lookup targets the continue button;
	 * updateButtons runs after the change.
	 */
	public void showContinue(boolean visible) {
		var buttonContinue = buttonWithTag(0x01);
		buttonContinue.visible = visible;
		updateButtons();
	}
	
	@Override
	public void triggerObject(AEControlElement object) {
		super.triggerObject(object);
		
		// A tag not listed here fires no observer.
		switch(object.tag) {
		case 0x00: onNewGame.fire();
			break;
		case 0x01: onContinue.fire();
			break;
		case 0x03: onSettings.fire();
			break;
		case 0x04: onInfo.fire();
			break;
		case 0x05: onLoadSavegame.fire();
			break;
		case 0x02: onDemos.fire();
			break;
		}
	}	
}
