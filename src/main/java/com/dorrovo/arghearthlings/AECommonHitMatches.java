/*
 * Keeps hit matches in insertion order; getList hands out the internal list itself, so changes
 * made through it change this object.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AECommonHitMatches
{
  private List<AECommonHitMatch> list = new ArrayList<>();

  public void addHitMatch( AECommonHitMatch match )
  {
    list.add( match );
  }

  public List<AECommonHitMatch> getList()
  {
    return list;
  }

  public boolean isEmpty()
  {
    return this.list.isEmpty();
  }
}
