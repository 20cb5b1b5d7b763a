package com.dorrovo.arghearthlings;

/**
 * Routes one action command to the method that handles it.
 */
public interface AEActionFunctionDispatching {

  /**
   * Dispatch the given command to a dispatch method.
   * 
   * @param command the {@link AECommonActionCommanding} to dispatch
   */
  public void dispatchActionCommand(AECommonActionCommanding command);
}
