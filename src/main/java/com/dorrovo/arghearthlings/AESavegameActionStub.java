/*
 * Holds one buffered action's name and context; the constructor takes the action first and the
 * context second, the reverse of the field order.
 */
package com.dorrovo.arghearthlings;

/******************************************************************************
 * バッファーされたアクションの名前とコンテキスト。
 */
class AESavegameActionStub
{
  public String contextName;
  public String actionName;

  AESavegameActionStub(final String action, final String context)
  {
    this.contextName = context;
    this.actionName = action;
  }

}
