/*
 * Groups a screen depth, context path, qualifier, a list of events and the AEEventListProviding
 * they came from.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AECommonHitMatch
{
  float                                     screenDepth;
  String                                    contextPath;
  String                                    qualifier;
  List<AEEvent>                             events = new ArrayList<>();
  AEEventListProviding                      reference;

  AECommonHitMatch()
  {
  }

  AECommonHitMatch( AEEventListProviding reference )
  {
    this.reference = reference;
  }

  public void assign( AECommonHitMatch that )
  {
    this.screenDepth = that.screenDepth;
    this.contextPath = that.contextPath;
    this.qualifier = that.qualifier;
    this.reference = that.reference;
    // The list is cleared and refilled rather than replaced, so each object keeps its own list,
    // while the AEEvent objects inside are shared with the source.
    this.events.clear();
    this.events.addAll( that.events );
  }
}
