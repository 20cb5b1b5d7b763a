/*
 * Comparator that calls y.compareTo(x), reversing compareTo's order, and casts the long result to
 * int.
 */
package com.dorrovo.arghearthlings;

import java.util.Comparator;

class AECommonHitMatchRelevanceSorter implements Comparator<AECommonHitMatchRelevance>
{
  public AECommonHitMatchRelevanceSorter()
  {
  }

  @Override
  public int compare( AECommonHitMatchRelevance x, AECommonHitMatchRelevance y )
  {
    return (int)y.compareTo( x );
  }
}
