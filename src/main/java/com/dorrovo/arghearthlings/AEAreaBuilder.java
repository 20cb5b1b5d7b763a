package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/**
 * A builder for an {@link AEArea} using a matrix.
 * 
 */
public class AEAreaBuilder {

  private static final AELogger LOGGER = new AELogger(AEAreaBuilder.class);

  private List<AEMutablePoint> points;

  public AEAreaBuilder() {
    points = new ArrayList<>();
  }

  /**
   * Builds the matrix list of this area.
   * 
   * @return the list of the built area.
   */
  public List<AEMutablePoint> build() {
    // Returns the same list the builder holds, so later scale or shift calls change it too.
    return points;
  }

  /**
   * This method calculates the center of the matrix list.
   * 
   * @return the average of all points.
   */
  public AEPoint center() {
    float x = 0;
    float y = 0;
    int counter = 0;

    for (AEMutablePoint point : points) {
      x += point.getX();
      y += point.getY();
      counter++;
    }

    // With no points both sums and the count are zero, giving NaN coordinates.
    return new AEPoint(x / counter, y / counter);
  }

  /**
   * Store this matrix in the given area.
   * 
   * @param area area to store this matrix into.
   */
  public void intoArea(AEArea area) {
    // An empty builder leaves the area's existing matrix and polyline in place.
    if (!points.isEmpty()) {
      area.setMatrix(new AEAreaMatrixBuilder().withList(build()).build());
      // Matrix and polyline are both built from the same point list.
      area.setPolyline(points);
    }
  }

  /**
   * This method scales the matrix list by the scale factors.
   * 
   * @param scale scale in x and y.
   */
  public AEAreaBuilder scale(double scale) {
    return scale(scale, scale);
  }

  /**
   * This method scales the matrix list by the scale factors.
   * 
   * @param scaleX scale in x.
   * @param scaleY scale in y.
   */
  public AEAreaBuilder scale(double scaleX, double scaleY) {
    for (int i = 0; i < points.size(); i++) {
      // Points are changed in place, so every holder of the list sees the new values.
      points.get(i).multiply(scaleX, scaleY);
    }
    return this;
  }

  /**
   * This method scales the matrix list by the scale factors.
   * 
   * @param scale the scale factors in the matrix x, y.
   */
  public AEAreaBuilder scale(AEPoint scale) {
    scale(scale.getX(), scale.getY());
    return this;
  }

  /**
   * This method shifts the matrix list by the given deltas.
   * 
   * @param deltaX shift this amount in x.
   * @param deltaY shift this amount in y.
   */
  public AEAreaBuilder shift(double deltaX, double deltaY) {
    for (int i = 0; i < points.size(); i++) {
      points.get(i).shift(deltaX, deltaY);
    }
    return this;
  }

  /**
   * This method shifts the matrix list by the given delta.
   * 
   * @param delta shift this amount in x and y.
   */
  public AEAreaBuilder shift(AEPoint delta) {
    shift(delta.getX(), delta.getY());
    return this;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    for (AEMutablePoint point : points) {
      builder.append(point.getX()).append(",").append(point.getY()).append(",");
    }

    return AEUtils.format("{ vertices: '{}' }", AEStringUtils.trim(builder.toString(), ','));
  }

  /**
   * Set the area points from a string.
   * 
   * @param string the points of the area as a string.
   */
  public AEAreaBuilder withList(String string) {
    // Parses the string into points and replaces the current list.
    withList(AEPolygonUtil.asListOfPoints(string));
    return this;
  }

  /**
   * Set the list of area points in this matrix.
   * 
   * @param list list of points of the area.
   */
  public void withList(List<AEMutablePoint> list) {
    // Keeps the caller's list itself, so later edits to it reach this builder.
    points = list;
  }
}
