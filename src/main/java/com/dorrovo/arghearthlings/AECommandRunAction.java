/*
 * Holds a request to run a named action in a context, with an ordered list of parameters filled
 * through addParameter. newRecursiveClone asks DTTools.createInstance for an empty object of the
 * runtime class and fills it through assign, so subclasses clone as their own type. assign copies
 * the name and context, shares the owner and parent container, and clones each parameter. path
 * joins the parent chain with this command's name.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

public class AECommandRunAction extends AEAbstractCommand
{
  public Object                      ownerElement;
  public List<AECommandParameter>    parameters = new ArrayList<>();
  public String                      name;
  public String                      context;
  
  protected AECommandRunAction()
  {

  }

  public AECommandRunAction( String name, String context )
  {
    this.name    = name;
    this.context = context;
  }

  public void addParameter( AECommandParameter p )
  {
    parameters.add( p );
  }

  public void assign( AECommandRunAction that )
  {
    this.ownerElement           = that.ownerElement;
    this.name                   = that.name;
    this.context                = that.context;
    this.parentStatementContainer  = that.parentStatementContainer;
    // Clearing first stops a repeated assign from piling up parameters. Each copied parameter is a
    // fresh clone, so editing the clone's parameters leaves the source untouched.
    this.parameters.clear();
    
    for ( AECommandParameter p : that.parameters ) {
      this.addParameter((AECommandParameter)p.newRecursiveClone());
    }
  }
  /**
   * Both this getter and getRoom read parameter 0, and both return null when there are no
   * parameters.
   */
  public AECommandParameterDestination getDestination()
  {
    if ( parameters.size() > 0 )
    {
      return (AECommandParameterDestination)parameters.get(0);
    }
    return null;
  }

  public AECommandParameterRoom getRoom()
  {
    if ( parameters.size() > 0 )
    {
      return (AECommandParameterRoom)parameters.get(0);
    }
    return null;
  }

  @Override
  public AECommandRunAction newRecursiveClone()
  {
    AECommandRunAction clone = (AECommandRunAction)DTTools.createInstance(this.getClass());
    clone.assign(this);
    return clone;
  }

  @Override
  public String path()
  {
    // With no parent the root gives "/" and the join adds another, so name "walk" yields "//walk".
    return (parentStatementContainer != null ? parentStatementContainer.path() : "/") + "/" + this.qualifier();
  }

  @Override
  public String qualifier()
  {
    return name;
  }
}
