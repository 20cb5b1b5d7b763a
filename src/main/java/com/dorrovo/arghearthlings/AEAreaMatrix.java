package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/**
 * A matrix for an {@link AEArea}.
 * 
 */
public class AEAreaMatrix {

  private static final AELogger LOGGER = new AELogger(AEAreaMatrix.class);

  private static final AEStopwatch TIMER = new AEStopwatch(AEAreaMatrix.class);

  private final List<AEMutablePoint> matrixList;

  private double left;

  private double right;

  private double top;

  private double bottom;

  private AEMutablePoint center;

  public AEAreaMatrix() {
    matrixList = new ArrayList<>();

    // Bounds start at extremes so the first added point sets them.
    left = Double.MAX_VALUE;
    right = Double.MIN_VALUE;
    top = Double.MAX_VALUE;
    bottom = Double.MIN_VALUE;

    center = AEMutablePoint.zero();
  }

  private AEMutablePoint calculateCenter(List<AEMutablePoint> points) {
    AEMutablePoint center = new AEMutablePoint();

    for (AEMutablePoint point : points) {
      center = center.shift(point);
    }
    // The sum of all points divided by their count; an empty list divides by zero.
    return center.divide(points.size());
  }

  private void enhanceBounds(AEMutablePoint point) {
    left = Math.min(left, point.getX());
    right = Math.max(right, point.getX());
    top = Math.min(top, point.getY());
    bottom = Math.max(bottom, point.getY());
  }

  /**
   * Add a point to this matrix.
   * 
   * @param point point to add.
   */
  public void add(AEMutablePoint point) {
    matrixList.add(point);
    // Bounds grow with each added point; the center is only updated by calculateCenter.
    enhanceBounds(point);
  }

  /**
   * Returns the bounds of this area matrix.
   * 
   * @return the stored bounds.
   */
  public AEBounds bounds() {
    double l = left;
    double t = top;
    // Width and height are spans, e.g. points (15,3) and (30,6) give left 15, top 3, width 15,
    // height 3.
    return new AEBounds(l, t, right - l, bottom - t);
  }

  /**
   * Calculates the center of this area matrix.
   */
  public void calculateCenter() {
    center = calculateCenter(matrixList);
  }

  /**
   * This method checks if this matrix contains the given point. The point is floored to the
   * beginning of a matrix point.
   * 
   * @param point point to check in matrix terms.
   * @return true if point is inside area.
   */
  public boolean contains(AEMutablePoint point) {
    return matrixList().contains(point.floor());
  }

  /**
   * This method checks if this matrix contains the given point, snapped to a 15 by 3 cell.
   * 
   * @param x x as real world.
   * @param y y as real world.
   * 
   * @return true if point is inside area.
   */
  @Deprecated
  public boolean containsInMatrix(float x, float y) {
    final AEMutablePoint UNIT =
        new AEMutablePoint(x, y).divide(AEConstants.STEP_HORIZONTAL_UNIT, AEConstants.STEP_VERTICAL_UNIT)
            .floor()
            .multiply(AEConstants.STEP_HORIZONTAL_UNIT, AEConstants.STEP_VERTICAL_UNIT);

    // now just check if this point is in our matrix.
    return matrixList().contains(UNIT);
  }

  /**
   * Checks if this matrix contains the given point.
   * 
   * @param point point to check.
   * @return true if point is inside area.
   */
  public boolean containsPoint(AEMutablePoint point) {
    // Coordinates are truncated to whole numbers before snapping.
    return containsInMatrix((long) point.getX(), (long) point.getY());
  }

  /**
   * Gets the center of this AreaMatrix.
   * 
   * @return center of this area matrix.
   */
  public AEMutablePoint getCenter() {
    return center;
  }

  /**
   * Check if this matrix is empty.
   *
   * @return true if this matrix is empty.
   */
  public boolean isEmpty() {
    return matrixList.isEmpty();
  }

  /**
   * Gets the matrixList of this AreaMatrix.
   * 
   * @return matrixList of this area matrix.
   */
  public List<AEMutablePoint> matrixList() {
    return matrixList;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    for (AEMutablePoint point : matrixList) {
      builder.append(point.toString()).append(",");
    }

    return AEUtils.format("{ vertices: '{}' }", AEStringUtils.trim(builder.toString(), ','));
  }
}
