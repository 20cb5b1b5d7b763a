/*
 * Holds only the name of an action to include; the copy constructor and assign copy that name.
 */
package com.dorrovo.arghearthlings;

public class AEActionFrameInclude {

  public String actionName;

  AEActionFrameInclude(AEActionFrameInclude actionFrameInclude) {
    assign(actionFrameInclude);
  }

  public void assign(AEActionFrameInclude actionFrameInclude) {
    actionName = actionFrameInclude.actionName;
  }
}
