package com.dorrovo.arghearthlings;

import com.badlogic.gdx.math.Polygon;

import java.util.List;

@SuppressWarnings({ "WeakerAccess", "unused" })
public class AEAreaMatrixBuilder {
    private static final AELogger LOGGER = new AELogger(AEAreaMatrixBuilder.class);
    private static final AEStopwatch TIMER = new AEStopwatch(AEAreaMatrixBuilder.class);

    private List<AEMutablePoint> list = null;
    private AESize scale = new AESize(1, 1);

    public AEAreaMatrixBuilder() { }

    // Builds the set of integer grid points covered by the polygon made from the list, scaled by
    // scale. withList must be called first, because a null list fails here. A list of fewer than
    // three points gives an empty matrix, and calculateCenter is never run for it.
    public AEAreaMatrix build() {
        AEAreaMatrix result = new AEAreaMatrix();

        if (list.size() < 3) return result;

        Polygon polygon = new Polygon();
        polygon.setVertices( AEPolygonUtil.asFloatArray(list) );
        polygon.setScale((float) scale.getW(), (float) scale.getH());

        processPoints(polygon, result);
        return result;
    }

    // The bounds come from getTransformedVertices, the scaled vertex array. The minimum starts at
    // Double.MAX_VALUE so the first vertex replaces it, and it falls back to 0 when there are no
    // vertices. The maximum starts at 0, so x2 and y2 never drop below 0.
    protected AEBounds calculatePolygonBounds(Polygon polygon) {
        double x1 = Double.MAX_VALUE;
        double y1 = Double.MAX_VALUE;

        double x2 = 0;
        double y2 = 0;

        for (int i=0; i < polygon.getTransformedVertices().length; i+=2) {
            double x = polygon.getTransformedVertices()[i];
            double y = polygon.getTransformedVertices()[i + 1];

            x1 = Math.min(x1, x);
            y1 = Math.min(y1, y);

            x2 = Math.max(x2, x);
            y2 = Math.max(y2, y);
        }

        if (x1 == Double.MAX_VALUE) x1 = 0;
        if (y1 == Double.MAX_VALUE) y1 = 0;

        return new AEBounds(x1, y1, x2 - x1, y2 - y1);
    }

    // With no vertices this returns false and skips contains. Coordinates are cast to long, which
    // truncates toward zero.
    public boolean isHitting(Polygon polygon, AEMutablePoint point) {
        return polygon.getVertices().length > 0
            && polygon.contains((long) point.getX(), (long) point.getY())
        ;
    }

    // Scans every integer point from floor(origin) to floor(origin) + ceil(size), inclusive at
    // both ends. For example, origin (1.5, 2) and size (3.2, 1) scan x 1..5 and y 2..3.
    protected void processPoints(Polygon polygon, AEAreaMatrix result) {
        AEBounds bounds = calculatePolygonBounds(polygon);
        int startx = (int) Math.floor(bounds.origin.getX());
        int starty = (int) Math.floor(bounds.origin.getY());
        int width = (int) Math.ceil(bounds.size.getW());
        int height = (int) Math.ceil(bounds.size.getH());

        // Zero-sized bounds add one point at zero rather than at the origin, and calculateCenter
        // is skipped.
        if (width == 0 && height == 0) {
            result.add(AEMutablePoint.zero());
        }
        else {
            int sx = startx, ex = startx + width;
            int sy = starty, ey = starty + height;

            for(int y = sy; y <= ey; y++) {
                for (int x = sx; x <= ex; x++) {
                    AEMutablePoint p = new AEMutablePoint(x, y).floor();

                    if (isHitting(polygon, p)) result.add(p);
                }
            }

            result.calculateCenter();
        }
    }

    public AEAreaMatrixBuilder withList(List<AEMutablePoint> list) {
        this.list = list;
        return this;
    }

    public AEAreaMatrixBuilder withScale(float scale) {
        this.scale = new AESize(scale, scale);
        return this;
    }

    public AEAreaMatrixBuilder withScale(AESize size) {
        this.scale = size;
        return this;
    }
}
