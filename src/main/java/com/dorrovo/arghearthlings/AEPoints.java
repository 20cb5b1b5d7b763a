/*
 * Groups three public, mutable AEPoint slots for a drag's start, current and end positions; reset
 * replaces each slot with a new origin point.
 */
package com.dorrovo.arghearthlings;

/******************************************************************************
 * ドラッグの開始・途中・終了の点。
 */
public class AEPoints
{
  public AEPoint start = AEPoint.zero();
  public AEPoint drag = AEPoint.zero();
  public AEPoint end = AEPoint.zero();

  public AEPoints()
  {
    reset();
  }

  public void reset()
  {
    this.start = AEPoint.zero();
    this.drag = AEPoint.zero();
    this.end = AEPoint.zero();
  }

}
