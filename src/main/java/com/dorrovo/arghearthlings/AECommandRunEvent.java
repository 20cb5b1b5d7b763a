/*
 * Holds a request to run a named event in a context, with an extra with string. assign copies all
 * three strings and shares the parent container. newRecursiveClone fills an empty object of the
 * runtime class through assign, and path joins the parent's path with the name in the same way as
 * the run action.
 */
package com.dorrovo.arghearthlings;

public class AECommandRunEvent extends AEAbstractCommand
{
  public String    context;
  public String    name;
  public String    with;

  protected AECommandRunEvent()
  {

  }

  public AECommandRunEvent( String name, String context, String with )
  {
    this.context = context;
    this.name = name;
    this.with = with;
  }

  public void assign( AECommandRunEvent that )
  {
    this.with = that.with;
    this.name = that.name;
    this.context = that.context;
    this.parentStatementContainer = that.parentStatementContainer;
  }

  @Override
  public AECommandRunEvent newRecursiveClone()
  {
    AECommandRunEvent clone = (AECommandRunEvent)DTTools.createInstance(this.getClass());
    clone.assign(this);
    return clone;
  }

  @Override
  public String path()
  {
    return (parentStatementContainer != null ? parentStatementContainer.path() : "/") + "/" + this.qualifier();
  }

  @Override
  public String qualifier()
  {
    return name;
  }
}
