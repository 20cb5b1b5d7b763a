/*
 * A mutable 2D point with double coordinates. Every arithmetic method (shift, multiply, divide,
 * clamp, flip, round and so on) returns a new point and leaves the receiver unchanged. Only setX
 * and setY change a point in place. The int and long constructors widen their arguments to double,
 * so all math runs in floating point.
 */
package com.dorrovo.arghearthlings;

/**
 * A point in 2D space, given by its x and y coordinates.
 * 
 */
public class AESourcePoint {
    
    //--------------- Instance Fields
    
    private double x, y;
    
    //--------------- Constructors
    
    public AESourcePoint() {
        x = 0;
        y = 0;
    }
    public AESourcePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
    public AESourcePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
    public AESourcePoint(long x, long y) {
        this.x = x;
        this.y = y;
    }
    
    //--------------- Public Static Methods
    
    public static AESourcePoint zero() {
        // Returns a new instance on each call, so a caller that later uses setX or setY on it does
        // not affect other zero points.
        return new AESourcePoint();
    }
    
    //--------------- Public Methods
    
    public AESourcePoint absolute() {
        return new AESourcePoint(Math.abs(x), Math.abs(y));
    }

    public AESourcePoint clamp(double minx, double miny, double maxx, double maxy) {
        // Limits each coordinate to its range: x 12 with bounds 0..10 becomes 10, and x -3 becomes
        // 0.
        return new AESourcePoint(Math.max(minx, Math.min(x, maxx)), Math.max(miny, Math.min(y, maxy)));
    }

    public double distance() {
        // Length of the vector from the origin: (3, 4) gives 5.
        return Math.sqrt(x * x + y * y);
    }

    public AESourcePoint divide(double dxy) {
        return divide(dxy, dxy);
    }
    
    public AESourcePoint divide(double dx, double dy) {
        return new AESourcePoint(x / dx, y / dy);
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof AESourcePoint)) return false;
        final AESourcePoint v = (AESourcePoint)obj;
        // Exact double comparison, so points that differ only by rounding error are unequal.
        return x == v.x && y == v.y;
    }

    public AESourcePoint flipX(double rightX) {
        // Mirrors x about a right edge: rightX 100 and x 30 give 70; y is kept.
        return new AESourcePoint(rightX - x, y);
    }

    public AESourcePoint flipY(double bottomY) {
        return new AESourcePoint(x, bottomY - y);
    }

    public AESourcePoint floor() {
        return new AESourcePoint(Math.floor(x), Math.floor(y));
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public boolean isEmpty() {
        return x == 0 && y == 0;
    }

    public AESourcePoint maximal(int maxX, int maxY) {
        // Caps each coordinate at the given upper bound; minimal below raises each coordinate to a
        // lower bound instead.
        return new AESourcePoint((x > maxX) ? maxX : x, (y > maxY) ? maxY : y);
    }

    public AESourcePoint minimal(int minX, int minY) {
        return new AESourcePoint((x < minX) ? minX : x, (y < minY) ? minY : y);
    }
    
    public AESourcePoint multiply(double sxy) {
        return multiply(sxy, sxy);
    }
    
    public AESourcePoint multiply(double sx, double sy) {
        return new AESourcePoint(x * sx, y * sy);
    }
    
    public AESourcePoint negate() {
        return new AESourcePoint(-x, -y);
    }
    
    public AESourcePoint round(double scale) {
        // Rounds down to a grid of step 1/scale: scale 10 turns x 1.27 into floor(12.7) / 10 =
        // 1.2. A scale of 0 falls back to a plain floor so that 1/scale is never computed.
        return (scale == 0) ? floor() : multiply(scale).floor().multiply(1/scale);
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public AESourcePoint shift(double xd, double yd) {
        return new AESourcePoint(x + xd, y + yd);
    }

    public AESourcePoint shift(AESourcePoint voff) {
        return new AESourcePoint(x + voff.x, y + voff.y);
    }

    public AESourcePoint signum() {
        // Gives -1, 0 or 1 per coordinate by dividing the value by its own magnitude; zero is
        // handled separately to avoid 0/0.
        return new AESourcePoint((x == 0) ? 0 : x / Math.abs(x), (y == 0) ? 0 : y / Math.abs(y));
    }
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName()+" { x: "+x+", y: "+y+" }";
    }
    
}
