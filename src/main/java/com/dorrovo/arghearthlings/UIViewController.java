/*
 * Shows a close button only while onClose has observers, and fires those observers when a short
 * tap lands on it. touchTap collects hit control elements, sorts them, and triggers the first one,
 * or a null element when nothing was hit. The other touch and update hooks do nothing.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class UIViewController  implements   AEDrawing {

    public final AEObservers         onClose   = new AEObservers();
    final AEButton                   closeButton   = new AEButton(null);


    UIViewController() {

        super( );
        // The hit bounds are scaled by 0.25 to match the .25 zoom used in draw, so taps line up
        // with what is shown.
        closeButton.sprite    = new AESpriteBuilder().withPath("game/userinterface/menu/ingame_button_quit_72dpi@2x.png").build();
        AESize size               = closeButton.sprite.getSize();
        closeButton.bounds        = new AEBounds(0.0, 0.0, size.getW(), size.getH()).multiply(0.25);
        closeButton.sprite.setPivot(AEPoint.zero());
        closeButton.tag           = -999;
        // Also used as the draw depth of the button.
        closeButton.level         = 5000;
    }

    /**
     * Closing is possible only while something listens to onClose.
     */
    public boolean                   canClose( ) {
        return onClose.hasObservers();
    }

    @Override
    public void                      draw( AEScreen screen,  long delta ) {
        if (onClose.hasObservers()) {
            screen.addSprite(closeButton.sprite, closeButton.bounds.origin).withDepth(closeButton.level).withZoom(.25);
        }
    }

    public void                      update( AEScreen screen,  long delta ) {
    }


    /*
     * Event Handling
     */

    public void                      touchDown( AETapEvent e ) {
    }
    public void                      touchMove( AETapEvent e ) { }
    public void                      touchTap( AETapEvent e ) {

        // Touches that moved 1 cm or more diagonally count as drags and trigger nothing.
        if( e.dragDistance.inCm.diagonale() < 1.0 ) {

            final List<AEControlElement> controlElements = new ArrayList<AEControlElement>();
            gatherControlElementAtPoint(e.device.end, controlElements);
            // After sorting with the descending sorter, the first element is the one triggered.
            Collections.sort( controlElements, AEControlElementSorter.desc() );
            triggerObject         (controlElements.isEmpty() ? AENullControlElement.instance() : controlElements.get(0) );
        }
    }
    public void                      touchUp( AETapEvent e ) { }


    /*
     *  Helper 
     */

    public void                      gatherControlElementAtPoint( final AEPoint p, final List<AEControlElement> ces ) {
        // The close button is the only element checked for hits.
        if( closeButton.hitAtPoint(p) ) ces.add(closeButton);
    }

    public void                      triggerObject( final AEControlElement controlElement ) {
        if( controlElement == closeButton ) {
            onClose.fire();
        }
    }

    /**
     * Canvas covers the whole screen, starting at the origin.
     */
    public AEBounds getCanvasBounds() {
        final AEScreen  screen = AEScreen.instance();
        return new AEBounds( AEPoint.zero(), screen.getSize() );
    }
}
