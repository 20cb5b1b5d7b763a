/*
 * A captioned confirmation dialog with a message and two buttons. update lays out the areas, and
 * draw centers each caption and the message in its area. gatherControlElementAtPoint reports the
 * buttons under a point, and triggerObject maps the pressed button's tag to the onConfirm or
 * onCancel observers.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AEConfirmViewController extends AECaptionViewController
{
  public String                    yes;
  public String                    no;
  public final AEObservers          onConfirm     = new AEObservers();
  public final AEObservers          onCancel      = new AEObservers();

  public String                    message       = "...";
  private AEBounds          messageBounds = AEBounds.ZERO;
  public Object              payload       = null;

  /**
   * Field initializers run while yes and no are still null; update copies their current values
   * into the captions each time it runs.
   */
  private AEButton          yesButton     = new AEButton( yes ).withTag( 0 ).withHierarchy( 5000 );
  private AEButton          noButton      = new AEButton( no ).withTag( 1 ).withHierarchy( 5000 );

  AEConfirmViewController( String title )
  {
    super( title );

    update( AEScreen.instance(), 0 );
  }

  // PUBLIC

  @Override
  public void draw( AEScreen screen, long t )
  {
    super.draw( screen, t );

    AESize theDimensions = screen.calculateSize( yesButton.caption );
    // Subtracting the text size's center from the button's center puts the text's middle on the
    // button's middle.
    screen.addText( yesButton.caption, yesButton.bounds.center().shift( theDimensions.center().negate() ), 1 ).withDepth( yesButton.level );

    AESize theDimensions2 = screen.calculateSize( noButton.caption );
    screen.addText( noButton.caption, noButton.bounds.center().shift( theDimensions2.center().negate() ), 1 ).withDepth( noButton.level );

    AESize size3 = screen.calculateSize( message );
    screen.addText( message, messageBounds.center().shift( size3.center().negate() ), 1 ).withDepth( 5000 );
  }

  @Override
  public void gatherControlElementAtPoint( AEPoint p, List<AEControlElement> e )
  {
    super.gatherControlElementAtPoint( p, e );

    if ( yesButton.hitAtPoint( p ) )
    {
      e.add( yesButton );
    }
    if ( noButton.hitAtPoint( p ) )
    {
      e.add( noButton );
    }
  }

  @Override
  public void triggerObject( AEControlElement anObject )
  {
    super.triggerObject( anObject );

    switch( anObject.tag )
    {
      // Tag 0 passes payload to the confirm observers, tag 1 fires cancel with no argument, and
      // any other tag does nothing here.
      case 0: onConfirm.fire( payload ); break;
      case 1: onCancel.fire(); break;
    }
  }

  @Override
  public void update( AEScreen screen, long elapsedTime )
  {
    super.update( screen, elapsedTime );

    yesButton.caption = yes;
    noButton.caption  = no;

    AEBounds bounds = getCanvasBounds();

    List<AEBounds> list = new ArrayList<>();
    // Part 0 of the split holds the message, and part 1 is split again into the yes and no areas.
    bounds.hSplit( list, 1, 1 );

    List<AEBounds> list2 = new ArrayList<>();
    list.get( 1 ).vSplit( list2, 1, 1 );

    messageBounds = list.get( 0 );

    yesButton.withBounds( list2.get( 0 ) );
    noButton.withBounds( list2.get( 1 ) );
  }
}
