/*
 * Builds a string map from text by filling itself, as a HashMap, inside the constructor, with one
 * entry per line that AEUtils.parseSimpleKeysValue accepts. The static timer receives labelled
 * stop calls at the start, after splitting and after loading.
 */
package com.dorrovo.arghearthlings;

import java.util.HashMap;

/******************************************************************************
 * 設定リーダー。
 */
class AEProperties extends HashMap<String, String>
{

  /***************************************************************************
   * ロガーを準備してください。
   */
  private static final AELogger LOGGER;

  static
  {
    LOGGER = new AELogger(AEProperties.class);
  }

  /***************************************************************************
   * 時間計測用タイマー。
   */
  private static final AEStopwatch TIMER;

  static
  {
    TIMER = new AEStopwatch(AEProperties.class);
  }

  /***************************************************************************
   * コンストラクター
   */
  public AEProperties(final String props)
  {
    final String[] idsplit;

    // *******************************
    // 1。 パースすれば行をしてください。

    TIMER.stop("Loading properties");

    // Splits on \n only, so any \r before it stays in the line handed to the parser.
    idsplit = props.split("\n");
    TIMER.stop("Split lines.");
    for (final String idline : idsplit)
    {
      final String[] parsed;

      // * 2. 値をパースしてください。
      parsed = AEUtils.parseSimpleKeysValue(idline);
      // A null result skips the line; when a key appears twice, the later line wins because put
      // replaces the earlier value.
      if (parsed != null)
      {
        put(parsed[0], parsed[1]);
      }
    }

    TIMER.stop("Properties loaded.");
  }

  @Override
  public String toString()
  {
    // Uses HashMap's form, which lists the entries.
    return super.toString();
  }

}
