/*
 * Holds an immutable pair of double coordinates and offers arithmetic, clamping, mirroring,
 * rounding and rotation, each returning a new AEPoint instead of changing the receiver. The int
 * and long constructors widen their arguments to double, so every operation works in double
 * precision. Because both fields are final, calls can be chained freely without side effects.
 * Equality compares both coordinates exactly, and hashCode is built from the same two values.
 */
package com.dorrovo.arghearthlings;

import java.util.Objects;

/******************************************************************************
 * 不変の二次元の点。
 */
public class AEPoint
{
  private final double x;
  private final double y;

  /**
   * The no-argument constructor yields the origin, the same value zero() returns.
   */
  public AEPoint()
  {
    this.x = 0.0;
    this.y = 0.0;
  }

  public AEPoint(final double x, final double y)
  {
    this.x = x;
    this.y = y;
  }

  public AEPoint(final int x, final int y)
  {
    this.x = x;
    this.y = y;
  }

  public AEPoint(final long x, final long y)
  {
    // Long values beyond 2^53 in magnitude lose precision when widened to double.
    this.x = x;
    this.y = y;
  }

  /*******************************************************************************
   * 静的ファクトリーメソッド。原点を返す。
   */
  public static AEPoint zero()
  {
    // Builds a fresh instance on every call rather than returning a cached one.
    return new AEPoint();
  }

  /*******************************************************************************
   * 絶対値の点。
   */
  public AEPoint absolute()
  {
    return new AEPoint(Math.abs(this.x), Math.abs(this.y));
  }

  /*******************************************************************************
   * 最小値と最大値の範囲に制限した点。
   */
  public AEPoint clamp(double minX, double minY, double maxX, double maxY)
  {
    double newX;
    double newY;
    // Upper bound first, then lower bound, so when minX exceeds maxX the result is minX; for
    // example x = 12 with range 0..10 gives 10, and x = -3 gives 0.
    newX = Math.min(this.x, maxX);
    newX = Math.max(minX, newX);
    newY = Math.min(this.y, maxY);
    newY = Math.max(minY, newY);
    return new AEPoint(newX, newY);
  }

  /*******************************************************************************
   * この点から対点までの差異。
   */
  public AEPoint diff(final AEPoint other)
  {
    // Subtracts this from other, giving the vector that leads from this point to other: (1,
    // 2).diff((4, 6)) is (3, 4).
    return new AEPoint(other.x - this.x, other.y - this.y);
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
  public double distance(final AEPoint other)
  {
    final AEPoint difference = diff(other);

    // Length of that vector; with the example above the distance is 5.
    return Math.sqrt(difference.x * difference.x + difference.y * difference.y);
  }

  /*******************************************************************************
   * 割り算。
   */
  public AEPoint divide(double factor)
  {
    return divide(factor, factor);
  }

  /*******************************************************************************
   * 軸ごとの割り算。
   */
  public AEPoint divide(double factorx, double factory)
  {
    // Follows double arithmetic, so a zero factor gives infinity or NaN instead of throwing.
    return new AEPoint(x / factorx, y / factory);
  }

  /*******************************************************************************
   * 点の座標による割り算。
   */
  public AEPoint divide(final AEPoint other)
  {
    return divide(other.getX(), other.getY());
  }

  /*******************************************************************************
   * 他の点と比較。
   */
  @Override
  public boolean equals(Object other)
  {
    // instanceof is false for null, so a null argument returns false without a separate check.
    if (!(other instanceof AEPoint))
    {
      return false;
    }

    final AEPoint point = (AEPoint) other;

    // Exact comparison with ==, so 0.0 and -0.0 match, while a NaN coordinate never equals
    // anything.
    return this.x == point.x && this.y == point.y;
  }

  /*******************************************************************************
   * Flip x to other side。
   */
  public AEPoint flipX(double max)
  {
    // x + (max - x) * 2 equals 2 * max - x, a mirror across the line x = max: x = 3 with max = 5
    // gives 7, and a point lying on max stays put.
    return new AEPoint(this.x + (max - this.x) * 2.0, this.y);
  }

  /*******************************************************************************
   * Flip y to other side。
   */
  public AEPoint flipY(double max)
  {
    // Same mirror on the y axis: y = 6 with max = 4 gives 2.
    return new AEPoint(this.x, this.y + (max - this.y) * 2.0);
  }

  /*******************************************************************************
   * 切り捨てた点。
   */
  public AEPoint floor()
  {
    // Math.floor rounds toward negative infinity, so -1.5 becomes -2, not -1.
    return new AEPoint(Math.floor(x), Math.floor(y));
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
   * 標準的ハッシュコード。
   */
  @Override
  public int hashCode()
  {
    // Offsets Objects.hash by 31, using the same x and y that equals compares.
    return 31 + Objects.hash(this.x, this.y);
  }

  /*******************************************************************************
   * 原点かどうか。
   */
  public boolean isEmpty()
  {
    // Negative zero compares equal to 0.0, so (-0.0, 0.0) also counts as the origin.
    return x == 0.0 && y == 0.0;
  }

  /*******************************************************************************
   * 上限で制限した点。
   */
  public AEPoint maximal(int wx, int wy)
  {
    double newX = x;
    double newY = y;
    // Only values above the bound are lowered; smaller values are left unchanged, so (7, 2) with
    // bounds (5, 5) becomes (5, 2).
    if (newX > wx)
    {
      newX = wx;
    }
    if (newY > wy)
    {
      newY = wy;
    }
    return new AEPoint(newX, newY);
  }

  /*******************************************************************************
   * 下限で制限した点。
   */
  public AEPoint minimal(int x, int y)
  {
    double newX = this.x;
    double newY = this.y;
    // The int parameters shadow the fields here, which is why the stored coordinates are read
    // through this.
    if (newX < x)
    {
      newX = x;
    }
    if (newY < y)
    {
      newY = y;
    }
    return new AEPoint(newX, newY);
  }

  /*******************************************************************************
   * 掛け算。
   */
  public AEPoint multiply(double factor)
  {
    return multiply(factor, factor);
  }

  /*******************************************************************************
   * 軸ごとの掛け算。
   */
  public AEPoint multiply(double factorx, double factory)
  {
    return new AEPoint(x * factorx, y * factory);
  }

  /*******************************************************************************
   * 点の座標による掛け算。
   */
  public AEPoint multiply(AEPoint other)
  {
    return multiply(other.getX(), other.getY());
  }

  /*******************************************************************************
   * 負の点を返す。
   */
  public AEPoint negate()
  {
    return new AEPoint(-x, -y);
  }

  public AEPoint rotate(float angle)
  {
    // Rotates around the origin; for example (1, 0) turned by 90 degrees lands near (0, 1), with
    // small floating-point residues because cos and sin of the converted angle are rarely exact.
    return rotate(angle, zero());
  }

  /*******************************************************************************
   * 設定した焦点で、この点を回転（角度は度）。
   */
  public AEPoint rotate(float angle, AEPoint center)
  {
    AEPoint moved;
    double newx;
    double newy;
    // center.diff(this) is this minus center, so the rotation works on the offset from the pivot,
    // and the pivot is added back at the end.
    moved = center.diff(this);
    newx = moved.x;
    newy = moved.y;
    // A zero angle skips the trigonometry, so the point comes back exactly as given instead of
    // picking up rounding error.
    if (angle != 0f)
    {
      // The constant is pi / 180, converting degrees to radians.
      final double a = angle * 0.017453292519943295;

      // Standard rotation matrix: a positive angle turns from the +x axis toward the +y axis.
      newx = Math.cos(a) * moved.x - moved.y * Math.sin(a);
      newy = Math.sin(a) * moved.x + moved.y * Math.cos(a);
    }
    return new AEPoint(newx + center.x, newy + center.y);
  }

  public AEPoint rotate2(float angle)
  {
    // Swaps roles, rotating the origin about this point: for this = (1, 0) and 90 degrees, the
    // offset (-1, 0) turns to about (0, -1), and adding the pivot gives about (1, -1).
    return zero().rotate(angle, this);
  }

  /*******************************************************************************
   * ステップ単位で切り捨てた点。
   */
  public AEPoint round(double step)
  {
    // A zero step would divide by zero below, so it falls back to a plain floor.
    if (step == 0.0)
    {
      return floor();
    }
    else
    {
      // Snaps down to multiples of 1 / step: with step 4, x = 2.6 becomes 10.4, floors to 10 and
      // returns as 2.5.
      return this.multiply(step).floor().multiply(1.0 / step);
    }
  }

  /*******************************************************************************
   * 移動の点を返す。
   */
  public AEPoint shift(double x, double y)
  {
    // The parameters shadow the fields, so this.x is the stored coordinate and x is the offset.
    return new AEPoint(this.x + x, this.y + y);
  }

  /*******************************************************************************
   * 点を追加する。
   */
  public AEPoint shift(AEPoint other)
  {
    return new AEPoint(this.x + other.x, this.y + other.y);
  }

  /*******************************************************************************
   * 点の符号。
   */
  public AEPoint signum()
  {
    // Dividing by the absolute value yields -1 or 1; zero, including negative zero, maps to 0, and
    // NaN stays NaN.
    double newX = this.x == 0.0 ? 0.0 : this.x / Math.abs(this.x);
    double newY = this.y == 0.0 ? 0.0 : this.y / Math.abs(this.y);
    return new AEPoint(newX, newY);
  }

  /*******************************************************************************
   * より良いロギングの細部
   */
  @Override
  public String toString()
  {
    // getClass() lets a subclass print its own simple name.
    return this.getClass().getSimpleName() + " { x: " + this.x + ", y: " + this.y + " }";
  }

  /*******************************************************************************
   * x を置き換えた点。
   */
  public AEPoint withX(double newX)
  {
    return new AEPoint(newX, this.y);
  }

  /*******************************************************************************
   * y を置き換えた点。
   */
  public AEPoint withY(double newY)
  {
    return new AEPoint(this.x, newY);
  }

}
