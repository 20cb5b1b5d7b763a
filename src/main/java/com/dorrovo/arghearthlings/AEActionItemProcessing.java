/*
 * Receives an action item when it executes and decides how to run it.
 */
package com.dorrovo.arghearthlings;

public interface AEActionItemProcessing {

  void processActionItem(AEActionItem actionItem);
}
