/*
 * Rebuilds the inherited rows list from a list of saved games, one row per save, named after it.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

/******************************************************************************
 * セーブゲーム一覧の画面。
 */
class AESaveGameViewController extends AEMenuListViewController
{
  AESaveGameViewController(final String title)
  {
    super(title);
  }

  public void setup(final List<AEGameSavegame> cachedSaveGames)
  {
    // Clearing first means each call replaces the rows instead of appending; rows follow the input
    // order and carry no data.
    rows.clear();
    for (final AEGameSavegame savegame : cachedSaveGames)
    {
      final AERow row;

      row = new AERow(savegame.name);
      rows.add(row);
    }
  }

}
