/*
 * Converts polygon vertices between a comma-separated text form, a list of points, and a flat
 * float array with x and y interleaved.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************
 * 多角形用の静的ユティリティ。
 */
public class AEPolygonUtil
{
  /***************************************************************************
   * 点のリストを x, y 交互の float 配列にする。
   */
  public static float[] asFloatArray(final List<AEMutablePoint> mutablePointList)
  {
    // Two slots per point, so an empty list yields an empty array; doubles are narrowed to float,
    // losing any precision beyond it.
    final float[] vertices = new float[mutablePointList.size() * 2];
    int i = 0;
    int j = 0;
    AEMutablePoint nextPoint;

    while (i < mutablePointList.size())
    {
      nextPoint = mutablePointList.get(i);
      vertices[j] = (float) nextPoint.getX();
      j++;
      vertices[j] = (float) nextPoint.getY();

      i++;
      j++;
    }

    return vertices;
  }

  /***************************************************************************
   * "x,y,x,y,..." 形式の文字列を点のリストにする。
   */
  public static List<AEMutablePoint> asListOfPoints(final String encodedPolygon)
  {
    final List<AEMutablePoint> mutablePointList = new ArrayList<AEMutablePoint>();
    final String localAreaString;
    final String[] localArea;

    // An empty string becomes three points at the origin, which lets it pass the three-point check
    // below.
    localAreaString = encodedPolygon.isEmpty() ? "0,0,0,0,0,0" : encodedPolygon;

    localArea = localAreaString.split(",");
    // Integer division drops an unpaired trailing value: "1,2,3,4,5,6,7" yields three points and
    // ignores the 7.
    for (int i = 0; i < localArea.length / 2; i++)
    {
      final int x;
      final int y;

      // trim allows spaces around commas, but a non-integer token such as 1.5 makes parseInt throw
      // NumberFormatException.
      x = Integer.parseInt(localArea[i * 2].trim());
      y = Integer.parseInt(localArea[i * 2 + 1].trim());
      mutablePointList.add(new AEMutablePoint(x, y));
    }

    // Input with fewer than three points, such as "1,2,3,4", is rejected.
    if (mutablePointList.size() < 3)
    {
      throw new AENotImplementedException(AEUtils.format("Failed parsing area which not have enough points: {}", new Object[] { localAreaString }));
    }
    return mutablePointList;
  }

}
