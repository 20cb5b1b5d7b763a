/*
 * Holds a delegate object; execute takes a payload map and has an empty body.
 */
package com.dorrovo.arghearthlings;

import java.util.Map;

class AECommonActionFunction
{
  public Object delegate;

  AECommonActionFunction()
  {

  }

  public void execute( Map payload )
  {

  }
}
