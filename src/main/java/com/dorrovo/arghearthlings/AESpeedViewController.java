package com.dorrovo.arghearthlings;

/**
 * A menu list of three buttons whose tags 0, 1 and 2 pick which observer list fires when a button
 * is triggered. The tags set in the constructor must match the cases in triggerObject, so changing
 * one means changing the other.
 */
class AESpeedViewController extends AEMenuButtonListViewController {
    
    //--------------- Fields
    
    public final AEObservers onGameSpeed = new AEObservers();
    public final AEObservers onWalkSpeed = new AEObservers();
    public final AEObservers onTalkSpeed = new AEObservers();
    
    //--------------- Constructors
    
    AESpeedViewController() {
        buttons().add(
                new AEButton("i18n_MENU_GAME_SPEED").withTag(0).withHierarchy(5000));
        
        buttons().add(
                new AEButton("i18n_MENU_WALKING_SPEED").withTag(1).withHierarchy(5000));
        
        buttons().add(
                new AEButton("i18n_MENU_SPEECH_SPEED").withTag(2).withHierarchy(5000));
        
        updateButtons();
    }

    //--------------- Public Methods > overwrites AEMenuButtonListViewController
    
    @Override
    public void triggerObject(AEControlElement ce) {
        super.triggerObject(ce);
        // Tags other than 0, 1 and 2 fire nothing after the superclass handling.
        switch (ce.tag) {
            case 0: onGameSpeed.fire(); break;
            case 1: onWalkSpeed.fire(); break;
            case 2: onTalkSpeed.fire(); break;
        }
    }

}
