/*
 * Holds a scene shake between two points over a duration, with an intensity and a frame rate.
 * Cloning follows the scroll command: newRecursiveClone creates an empty object of the runtime
 * class. assign then runs the base-class assign before its own copies, leaving from and to shared
 * by reference.
 */
package com.dorrovo.arghearthlings;

public class AECommandShakeScene extends AEAbstractCommand
{
  public Object ownerElement;
  public AEPoint      from;
  public AEPoint      to;
  public long         duration;
  public long         intensity;
  public long         fps;

  protected AECommandShakeScene()
  {
  }

  /**
   * fps defaults to 60 here, against 24 for AECommandScrollScene. assign copies duration and
   * intensity, and fps as well.
   */
  public AECommandShakeScene( AEPoint from, AEPoint to, long duration, long intensity )
  {
    this.from = from;
    this.to = to;
    this.duration = duration;
    this.intensity = intensity;
    this.fps = 60;
  }

  public void assign( AECommandShakeScene that )
  {
    super.assign( that );

    this.parentStatementContainer        = that.parentStatementContainer;
    this.ownerElement = that.ownerElement;
    this.from = that.from;
    this.to = that.to;
    this.duration = that.duration;
    this.intensity = that.intensity;
    this.fps = that.fps;
  }

  @Override
  public AECommandShakeScene newRecursiveClone()
  {
    AECommandShakeScene clone = (AECommandShakeScene)DTTools.createInstance(this.getClass());
    clone.assign(this);
    return clone;
  }

}
