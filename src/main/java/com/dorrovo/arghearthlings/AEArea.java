package com.dorrovo.arghearthlings;

import com.badlogic.gdx.math.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * An area with quick matrix or exact polyline evaluation.
 */
public class AEArea {

  private static final AELogger LOGGER = new AELogger(AEArea.class);

  private static final AEStopwatch TIMER = new AEStopwatch(AEArea.class);

  // The matrix of the area.
  private AEAreaMatrix matrix;

  // The polyline of the area.
  private List<AEMutablePoint> polyline;

  // The offset by which this polygon is shifted in the root screen.
  private AEMutablePoint screenOffset;

  public AEArea() {
    matrix = new AEAreaMatrix();
    polyline = new ArrayList<>();
    screenOffset = AEMutablePoint.zero();
  }

  /**
   * Returns the bounds of this Area.
   * 
   * @return bounds of this area.
   */
  public AEBounds bounds() {
    return matrix.bounds();
  }

  /**
   * Returns the center of this Area.
   * 
   * @return center of this area.
   */
  public AEMutablePoint center() {
    return matrix.getCenter();
  }

  /**
   * Checks if this area contains the given point.
   * 
   * @param point point to check.
   * @return true if point is inside area.
   */
  public boolean containsPoint(AEMutablePoint point) {
    // Tests membership in the matrix list, not the polyline.
    return matrix.contains(point);
  }

  public boolean containsPolygonPoint(AEPoint point) {
    // The polyline is scaled by STRETCH and then shifted by the screen offset, matching screen
    // coordinates.
    AEVertices vertices = new AEVertices(polyline)
        .multiply((float) AEConstants.STRETCH.getX(), (float) AEConstants.STRETCH.getY())
        .shift(screenOffset());
    // Builds a new libGDX polygon on every call.
    Polygon polygon = new Polygon(vertices.toVertices());
    return polygon.contains((float) point.getX(), (float) point.getY());
  }

  public void dispose() {
    // After dispose the matrix and polyline are null, so the area must not be used again.
    matrix = null;
    polyline.clear();
    polyline = null;
  }

  /**
   * Check if this area is defined.
   *
   * @return true if this area is defined.
   */
  public boolean isDefined() {
    return !isEmpty();
  }

  /**
   * Check if this area is empty.
   *
   * @return true if this area is empty.
   */
  public boolean isEmpty() {
    return matrix.matrixList().isEmpty();
  }

  /**
   * Gets the matrix of this Area.
   * 
   * @return matrix of this area.
   */
  public AEAreaMatrix matrix() {
    return matrix;
  }

  /**
   * Gets the polyline of this Area.
   * 
   * @return polyline of this area.
   */
  public List<AEMutablePoint> polyline() {
    return polyline;
  }

  /**
   * Gets the screenOffset of this Area.
   * 
   * @return screenOffset of this area.
   */
  public AEMutablePoint screenOffset() {
    return screenOffset;
  }

  /**
   * Sets the matrix of this Area.
   * 
   * @param matrix matrix to set.
   */
  public void setMatrix(AEAreaMatrix matrix) {
    this.matrix = matrix;
  }

  /**
   * Sets the polyline of this Area.
   * 
   * @param polyline polyline to set.
   */
  public void setPolyline(List<AEMutablePoint> polyline) {
    this.polyline = polyline;
  }

  /**
   * Sets the screenOffset of this Area.
   * 
   * @param screenOffset screenOffset to set.
   */
  public AEArea setScreenOffset(AEMutablePoint screenOffset) {
    // Stores a copy, so later changes to the caller's point do not move this area.
    if (!this.screenOffset.equals(screenOffset)) {
      this.screenOffset = new AEMutablePoint(screenOffset);
    }
    return this;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Lists the matrix points; the polyline is not included.
    for (AEMutablePoint point : matrix.matrixList()) {
      builder.append(point.toString()).append(",");
    }

    return AEUtils.format("{ vertices: '{}' }", AEStringUtils.trim(builder.toString(), ','));
  }
}
