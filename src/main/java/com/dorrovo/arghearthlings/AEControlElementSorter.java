/*
 * Orders control elements by level. The two shared instances differ only in orientation, 1 or -1,
 * and compare multiplies DTTools.compare of the levels by it, so desc reverses asc.
 */
package com.dorrovo.arghearthlings;

import java.util.Comparator;

class AEControlElementSorter implements Comparator<AEControlElement>
{
  final static private AEControlElementSorter asc  = new AEControlElementSorter( 1 );
  final static private AEControlElementSorter desc = new AEControlElementSorter( -1 );

  final private int          orientation;

  AEControlElementSorter( int ascDesc )
  {
    orientation = ascDesc;
  }

  public static Comparator<AEControlElement> asc()
  {
    return asc;
  }

  public static Comparator<AEControlElement> desc()
  {
    return desc;
  }

  // PUBLIC

  @Override
  public int compare( AEControlElement l, AEControlElement r )
  {
    return DTTools.compare( l.level, r.level ) * orientation;
  }
}
