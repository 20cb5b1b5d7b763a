/*
 * Deprecated interface exposing a single method that returns an event list.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

@Deprecated
public interface AEInventoryProcessing {
    List<AEEvent> getEventList();
}
