/*
 * Mutable pair of double coordinates offering a subset of AEPoint's operations; setX and setY
 * change the point in place, while every other operation returns a new AERelativePoint. Equality
 * compares both coordinates exactly with ==.
 */
package com.dorrovo.arghearthlings;

/******************************************************************************
 * 可変の相対点。
 */
public class AERelativePoint
{
  /**
   * A single instance created at class load and shared by every reference to ZERO.
   */
  public final static AERelativePoint ZERO = new AERelativePoint();
  /**
   * Not final, because setX and setY write these fields directly.
   */
  private double x;
  private double y;

  public AERelativePoint()
  {
    this.x = 0.0;
    this.y = 0.0;
  }

  /*******************************************************************************
   * 演算点。
   */
  public AERelativePoint(final double x, final double y)
  {
    this.x = x;
    this.y = y;
  }

  /*******************************************************************************
   * 演算点。
   */
  public AERelativePoint(final int x, final int y)
  {
    this.x = x;
    this.y = y;
  }

  /**
   * Long values beyond 2^53 in magnitude lose precision when stored as double.
   */
  public AERelativePoint(final long x, final long y)
  {
    this.x = x;
    this.y = y;
  }

  /*******************************************************************************
   * 演算点差異。
   */
  public AERelativePoint diff(final AERelativePoint other)
  {
    // other minus this gives the vector from this point to other: from (1, 1) to (4, 5) it is (3,
    // 4).
    return new AERelativePoint(other.x - this.x, other.y - this.y);
  }

  /*******************************************************************************
   * 原点からの距離。
   */
  public double distance()
  {
    return Math.sqrt(this.x * this.x + this.y * this.y);
  }

  /*******************************************************************************
   * 対点からの距離。
   */
  public double distance(final AERelativePoint other)
  {
    final AERelativePoint difference;

    difference = diff(other);

    // For the example above, this returns 5.
    return Math.sqrt(difference.x * difference.x + difference.y * difference.y);
  }

  /*******************************************************************************
   * 割り算。
   */
  public AERelativePoint divide(double factor)
  {
    return divide(factor, factor);
  }

  /*******************************************************************************
   * basic ) 演算
   */
  public AERelativePoint divide(double factorx, double factory)
  {
    // A zero factor follows double division and gives infinity or NaN rather than an exception.
    return new AERelativePoint(x / factorx, y / factory);
  }

  @Override
  public boolean equals(Object other)
  {
    // null fails instanceof, so it returns false.
    if (!(other instanceof AERelativePoint))
    {
      return false;
    }

    final AERelativePoint p;

    p = (AERelativePoint) other;

    // Exact == comparison: 0.0 equals -0.0, and NaN never matches.
    return this.x == p.x && this.y == p.y;
  }

  /*******************************************************************************
   * flip x
   */
  public AERelativePoint flipX(double max)
  {
    // Mirrors across x = max, since x + (max - x) * 2 is 2 * max - x: x = 1 with max = 4 gives 7.
    return new AERelativePoint(this.x + (max - this.x) * 2.0, this.y);
  }

  /*******************************************************************************
   * flip y
   */
  public AERelativePoint flipY(double max)
  {
    // Same mirror on y: y = 6 with max = 4 gives 2.
    return new AERelativePoint(this.x, this.y + (max - this.y) * 2.0);
  }

  /*******************************************************************************
   * ゲッター。
   */
  public double getX()
  {
    return x;
  }

  /*******************************************************************************
   * ゲッター。
   */
  public double getY()
  {
    return y;
  }

  /*******************************************************************************
   * () isEmpty : boolean
   */
  public boolean isEmpty()
  {
    // -0.0 == 0.0 holds, so a negative zero still counts as the origin.
    return x == 0.0 && y == 0.0;
  }

  /*******************************************************************************
   * basic ) 演算
   */
  public AERelativePoint maximal(int wx, int wy)
  {
    double newX = x;
    double newY = y;
    // Caps each coordinate at its int bound and leaves smaller values alone: (7, 2) with bounds
    // (5, 5) becomes (5, 2).
    if (newX > wx)
      newX = wx;
    if (newY > wy)
      newY = wy;
    return new AERelativePoint(newX, newY);
  }

  /*******************************************************************************
   * basic ) 演算
   */
  public AERelativePoint minimal(int wx, int wy)
  {
    double newX = x;
    double newY = y;
    // Raises each coordinate to at least its bound: (-1, 3) with bounds (0, 0) becomes (0, 3).
    if (newX < wx)
      newX = wx;
    if (newY < wy)
      newY = wy;
    return new AERelativePoint(newX, newY);
  }

  /*******************************************************************************
   * 掛け算。
   */
  public AERelativePoint multiply(double factor)
  {
    return multiply(factor, factor);
  }

  /*******************************************************************************
   * 軸ごとの掛け算。
   */
  public AERelativePoint multiply(double factorx, double factory)
  {
    // Scales each axis separately; multiply(factor) and multiply(other) both route here.
    return new AERelativePoint(x * factorx, y * factory);
  }

  /*******************************************************************************
   * 点の座標による掛け算。
   */
  public AERelativePoint multiply(AERelativePoint other)
  {
    return multiply(other.getX(), other.getY());
  }

  /*******************************************************************************
   * 負の点を返す。
   */
  public AERelativePoint negate()
  {
    return new AERelativePoint(-x, -y);
  }

  /*******************************************************************************
   * セッター。
   */
  public void setX(double newval)
  {
    // Changes this instance in place, unlike the other operations, so every holder of this
    // reference sees the new value.
    this.x = newval;
  }

  public void setY(double newval)
  {
    this.y = newval;
  }

  /*******************************************************************************
   * 移動の点を返す。
   */
  public AERelativePoint shift(double x, double y)
  {
    // The parameters shadow the fields, so the stored values are read through this.
    return new AERelativePoint(this.x + x, this.y + y);
  }

  /*******************************************************************************
   * 点を追加する。
   */
  public AERelativePoint shift(AERelativePoint other)
  {
    return new AERelativePoint(this.x + other.x, this.y + other.y);
  }

  /*******************************************************************************
   * signum
   */
  public AERelativePoint signum()
  {
    // x / |x| gives -1 or 1; zero maps to 0, and NaN stays NaN.
    double newX = this.x == 0.0 ? 0.0 : this.x / Math.abs(this.x);
    double newY = this.y == 0.0 ? 0.0 : this.y / Math.abs(this.y);
    return new AERelativePoint(newX, newY);
  }

  /*******************************************************************************
   * returns nice String describing this point.
   */
  @Override
  public String toString()
  {
    // getClass() lets subclasses print their own name.
    return this.getClass().getSimpleName() + " { x: " + this.x + ", y: " + this.y + " }";
  }

  /*******************************************************************************
   * basic ) 演算
   */
  public AERelativePoint withX(double newx)
  {
    // Returns a copy with the new x, while this point keeps its old value.
    return new AERelativePoint(newx, this.y);
  }

  /*******************************************************************************
   * basic ) 演算
   */
  public AERelativePoint withY(double newy)
  {
    return new AERelativePoint(this.x, newy);
  }

}
