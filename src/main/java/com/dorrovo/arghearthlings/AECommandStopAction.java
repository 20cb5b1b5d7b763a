/*
 * Holds a request to stop a named action in a context. assign copies parentState, context, name
 * and owner, newRecursiveClone fills an empty object of the runtime class through it, and
 * qualifier reports the name.
 */
package com.dorrovo.arghearthlings;

public class AECommandStopAction extends AEAbstractCommand
{
  public AEStatementCondition    parentState;
  public String            context;
  public String            name;
  public Object            ownerElement;

  public void assign( AECommandStopAction that )
  {
    this.parentState = that.parentState;
    this.context = that.context;
    this.name = that.name;
    this.ownerElement = that.ownerElement;
  }

  @Override
  public AECommandStopAction newRecursiveClone()
  {
    AECommandStopAction clone = (AECommandStopAction)DTTools.createInstance(this.getClass());
    clone.assign(this);
    return clone;
  }

  @Override
  public String qualifier()
  {
    return name;
  }
}
