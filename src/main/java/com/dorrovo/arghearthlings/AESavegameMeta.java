/*
 * Holds saved-game totals, dates and the version number that the loader compares against 1.2 when
 * reading rooms.
 */
package com.dorrovo.arghearthlings;

class AESavegameMeta
{
  public long totalPlaytimeMillis = 0;
  public long totalLoadingTimeMillis = 0;
  public String creationDate;
  public String modificationDate;
  /**
   * At its default of 0, the loader reads rooms in the older format without playtime.
   */
  public float currentVersion = 0f;

  AESavegameMeta()
  {
  }
}
