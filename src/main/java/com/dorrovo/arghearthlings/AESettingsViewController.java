/*
 * Builds a settings menu of four buttons and turns a triggered button into one of four observer
 * events. The event is chosen by the button's tag, so the tags set in the constructor must match
 * the cases in triggerObject.
 */
package com.dorrovo.arghearthlings;

class AESettingsViewController extends AEMenuButtonListViewController {
	public final AEObservers onAppearance;
	public final AEObservers onLanguage;
	public final AEObservers onSpeed;
	public final AEObservers onVolume;
	AESettingsViewController() {
		onLanguage   = new AEObservers();
		onSpeed      = new AEObservers();
		onAppearance = new AEObservers();
		onVolume     = new AEObservers();
		buttons().add(new AEButton("i18n_MENU_LANGUAGE"  ).withTag(0).withHierarchy(5000));
		buttons().add(new AEButton("i18n_MENU_SPEED"     ).withTag(1).withHierarchy(5000));
		buttons().add(new AEButton("i18n_MENU_APPEARANCE").withTag(2).withHierarchy(5000));
		buttons().add(new AEButton("i18n_MENU_VOLUME"    ).withTag(3).withHierarchy(5000));
		updateButtons();}
	public void triggerObject(AEControlElement object){
		// The base class handles the trigger first; a tag outside 0 to 3 fires no event.
		super.triggerObject(object);
		switch (object.tag){
			case 0: onLanguage.fire();   break;
			case 1: onSpeed.fire();      break;
			case 2: onAppearance.fire(); break;
			case 3: onVolume.fire();     break;}}}
