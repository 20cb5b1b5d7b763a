/*
 * Runs an action command by handing itself to a delegate. execute calls executeWithPriority with
 * 0, which checks delegate through AEXmlTools.DTRequireObject and then calls
 * delegate.dispatchActionCommand(this). The delegate must therefore be assigned before execute.
 */
package com.dorrovo.arghearthlings;

public class AECommonActionCommand implements AECommonActionCommanding
{
  public AEActionFunctionDispatching     delegate;
  public AECommonActionFunction          function;
  public String                          ownerName;
  private Object                         parentFrame = 1L;

  public void execute()
  {
    executeWithPriority( 0 );
  }

  public void executeWithPriority( int priority )
  {
    AEXmlTools.DTRequireObject( delegate, "delegate" );
    delegate.dispatchActionCommand( this );
  }

  public void finish()
  {
    throw new AENotImplementedException();
  }

  public void finishWithPriority( long priority )
  {
    throw new AENotImplementedException();
  }

  public Object getParentFrame()
  {
    return parentFrame;
  }

  public void setParentFrame( Object parentFrame )
  {
    // The new frame goes through the same DTRequireObject check before it is stored.
    AEXmlTools.DTRequireObject( parentFrame, "parentFrame" );
    this.parentFrame = parentFrame;
  }
}
