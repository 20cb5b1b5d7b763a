/*
 * A run action whose parameters are text entries, from which one text to say is picked.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

public class AECommandSayAction extends AECommandRunAction
{
  public AECommandSayAction()
  {
    this( null, null );
  }

  public AECommandSayAction( String name, String context )
  {
    super( name, context );
  }

  public AECommandParameterText getRandomTextToSayNotInDict( List<Object> dict )
  {
    // Returns the first non-null parameter whose text is not in dict. If none qualifies, it falls
    // back to a random index from 0 to size - 1, since the cast floors Math.random() * size.
    for ( AECommandParameter p : parameters )
    {
      if ( p != null && !dict.contains( ((AECommandParameterText)p).text ) )
      {
        return (AECommandParameterText)p;
      }
    }

    int i = 0;
    if ( parameters.size() > 0 )
    {
      i = (int)(Math.random() * parameters.size());
    }
    return (AECommandParameterText)parameters.get( i );
  }

}
