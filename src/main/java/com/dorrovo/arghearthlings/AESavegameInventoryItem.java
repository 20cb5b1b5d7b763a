/*
 * Holds one saved inventory item's name and whether it is visible.
 */
package com.dorrovo.arghearthlings;

class AESavegameInventoryItem
{
  public String name;
  public boolean visible;

}
