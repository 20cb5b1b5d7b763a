/*
 * Holds a music command: resource name res plus fade-in and fade-out times. newRecursiveClone
 * fills an empty object of the runtime class through assign, which copies all five fields and
 * shares the parentState and owner references. qualifier reports res.
 */
package com.dorrovo.arghearthlings;

public class AECommandRunMusic extends AEAbstractCommand
{
  public AEStatementCondition    parentState;
  public Object            ownerElement;
  public long                    fadein;
  public long                    fadeout;
  public String                   res;

  public void assign( AECommandRunMusic that )
  {
    this.parentState = that.parentState;
    this.ownerElement = that.ownerElement;
    this.res = that.res;
    this.fadein = that.fadein;
    this.fadeout = that.fadeout;
  }

  @Override
  public AECommandRunMusic newRecursiveClone()
  {
    AECommandRunMusic clone = (AECommandRunMusic)DTTools.createInstance(this.getClass());
    clone.assign(this);
    return clone;
  }

  @Override
  public String qualifier()
  {
    return res;
  }
}
