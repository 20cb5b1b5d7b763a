/*
 * Builds a menu list with two buttons and turns a trigger of either button into a notification on
 * its own observer list. Tag 0 fires onMusic and tag 1 fires onSound.
 */
package com.dorrovo.arghearthlings;

class AEVolumeViewController extends AEMenuButtonListViewController {
    AEVolumeViewController() {
        super();

        buttons().add(new AEButton("i18n_MENU_BACKGROUND_MUSIC").withTag(0));
        buttons().add(new AEButton("i18n_MENU_FOREGROUND_SOUND").withTag(1));
        // Called once both buttons have been added to the list.
        updateButtons();
    }

    final public AEObservers onMusic = new AEObservers();
    final public AEObservers onSound = new AEObservers();

    @Override
    public void triggerObject(AEControlElement aObject) {
        // The base handling runs before the observers fire. A tag other than 0 or 1 fires neither
        // observer list.
        super.triggerObject(aObject);
        switch(aObject.tag) {
            case 0:
                onMusic.fire();
                break;
            case 1:
                onSound.fire();
                break;
        }
    }
}
