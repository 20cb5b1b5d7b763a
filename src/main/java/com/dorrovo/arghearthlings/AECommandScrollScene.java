/*
 * Holds a scene scroll from one point to another over a duration at a frame rate.
 * newRecursiveClone fills an empty object of the runtime class through assign. assign runs the
 * base-class assign first and then copies the fields, so the clone shares the same from and to
 * point objects.
 */
package com.dorrovo.arghearthlings;

public class AECommandScrollScene extends AEAbstractCommand
{
  public Object ownerElement;
  public AEPoint      from;
  public AEPoint      to;
  public long         duration;
  public long         fps;

  protected AECommandScrollScene()
  {
  }

  /**
   * fps is fixed at 24 here. assign copies it, so a clone keeps it.
   */
  AECommandScrollScene( AEPoint from, AEPoint to, long duration )
  {
    this.from = from;
    this.to = to;
    this.duration = duration;
    this.fps = 24;
  }

  public void assign( AECommandScrollScene that )
  {
    super.assign( that );

    this.parentStatementContainer        = that.parentStatementContainer;
    this.ownerElement = that.ownerElement;
    this.from = that.from;
    this.to = that.to;
    this.duration = that.duration;
    this.fps = that.fps;
  }

  @Override
  public AECommandScrollScene newRecursiveClone()
  {
    AECommandScrollScene clone = (AECommandScrollScene)DTTools.createInstance(this.getClass());
    clone.assign(this);
    return clone;
  }

}
