/*
 * Holds a task assignment of a string value to a key. assign copies owner, key, value and parent
 * container, and newRecursiveClone fills an empty object of the runtime class through it.
 * qualifier reports the key, so two commands on the same key share a qualifier.
 */
package com.dorrovo.arghearthlings;

public class AECommandSetTask extends AEAbstractCommand
{
  public Object   ownerElement;
  public String    key;
  public String    value;

  protected AECommandSetTask()
  {

  }

  public AECommandSetTask( String key, String value )
  {
    this.key = key;
    this.value = value;
  }

  public void assign( AECommandSetTask that )
  {
    this.ownerElement = that.ownerElement;
    this.key = that.key;
    this.value = that.value;
    this.parentStatementContainer  = that.parentStatementContainer;
  }

  @Override
  public AECommandSetTask newRecursiveClone()
  {
    AECommandSetTask clone = (AECommandSetTask)DTTools.createInstance(this.getClass());
    clone.assign(this);
    return clone;
  }

  @Override
  public String qualifier()
  {
    return key;
  }
}
