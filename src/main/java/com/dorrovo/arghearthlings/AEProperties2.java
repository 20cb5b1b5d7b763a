/*
 * Parses the same line-based key and value text as AEProperties, but into an owned map instead of
 * extending HashMap. parse may run more than once, each time adding to or overwriting existing
 * entries. values() hands out that same map, so later parses show through it.
 */
package com.dorrovo.arghearthlings;

import java.util.HashMap;
import java.util.Map;

/******************************************************************************
 * プロパティーリーダー。
 */
public class AEProperties2
{

  /***************************************************************************
   * 時間計測用タイマー。
   */
  private static final AEStopwatch TIMER;

  static
  {
    TIMER = new AEStopwatch(AEProperties2.class);
  }

  private Map<String, String> values = new HashMap<String, String>();

  public void parse(final String props)
  {
    final String[] idsplit;

    //#1. Parse by line.

    TIMER.stop("Parsing properties.");

    idsplit = props.split("\n");
    TIMER.stop("Split lines.");
    for (final String idline : idsplit)
    {
      final String[] parsed;

      // * 2. Parse value
      parsed = AEUtils.parseSimpleKeysValue(idline);
      if (parsed != null)
      {
        // For duplicate keys, the last value parsed is kept.
        values.put(parsed[0], parsed[1]);
      }
    }

    TIMER.stop("Properties loaded.");
  }

  @Override
  public String toString()
  {
    // The superclass is Object, so this prints the class name and hash, not the map entries.
    return super.toString();
  }

  public Map<String, String> values()
  {
    return values;
  }
}
