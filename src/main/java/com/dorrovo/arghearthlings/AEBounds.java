package com.dorrovo.arghearthlings;

import java.util.List;

/**
 * Class {@code AEBounds} is used to store data about an axis-aligned rectangle by storing the coordinates of one point
 * and its size.
 *
 * @see     AEPoint
 * @see     AESize
 */
@SuppressWarnings({"unused", "SameParameterValue", "WeakerAccess"})
public class AEBounds {
    // The fields are public and mutable, so callers must not change the origin or size of this
    // shared instance.
    public static final AEBounds ZERO = new AEBounds();

    /** The coordinates of the left upper corner. */
    public AEPoint origin;

    /** The length (horizontal) and height (vertical) of the {@code AEBounds}. */
    public AESize size;

    /**
     * Creates a new instance of an empty {@code AEBounds}. The origin and size are equal to zero.
     */
    public AEBounds() {
        this(0, 0, 0, 0);
    }

    /**
     * Creates a new instance of a {@code AEBounds} with the given {@code x}, {@code y}, {@code w} and {@code h}.
     *
     * @param x the x-coordinate of the left upper corner of the {@code AEBounds}
     * @param y the y-coordinate of the left upper corner of the {@code AEBounds}
     * @param w the width (horizontal size) of the {@code AEBounds}
     * @param h the height (vertical size) of the {@code AEBounds}
     */
    public AEBounds(double x, double y, double w, double h) {
        this.origin = new AEPoint(x, y);
        this.size = new AESize(w, h);
    }

    /**
     * Creates a new instance of a {@code AEBounds} by using the values of the given {@code bounds}.
     *
     * @param bounds {@link AEBounds}
     */
    public AEBounds(AEBounds bounds) {
        // Shares the same origin and size objects as the source bounds.
        this(bounds.origin, bounds.size);
    }

    /**
     * The {@code AEBounds} is initiated with the point {@code origin} and the width {@code W}, as well
     * as the height {@code H} of the given {@code size}.
     *
     * @param origin the left upper corner of {@code AEBounds}
     * @param size the width and height of {@code AEBounds}
     */
    public AEBounds(AEPoint origin, AESize size) {
        // Stores the given objects by reference.
        this.origin = origin;
        this.size = size;
    }

    /**
     * Calculate the center point of {@code AEBounds}.
     *
     * @return The coordinates of the center point of {@code AEBounds}.
     */
    public AEPoint center() {
        return this.size.asPoint().divide(2).shift(this.origin);
    }

    /**
     * Checks whether {@code point} is inside the {@code AEBounds}.
     *
     * @param point the point to be checked
     * @return {@code true} if the point lies within the boundaries, else {@code false}
     */
    public boolean contains(AEPoint point) {
        // Edges count as inside, and a null point is never inside.
        return point == null ? false :
                point.getX() >= this.origin.getX() &&
                        point.getX() <= this.origin.getX() + this.size.getW() &&
                        point.getY() >= this.origin.getY() &&
                        point.getY() <= this.origin.getY() + this.size.getH();
    }

    // A zero w or h gives an infinite factor, because 1 / 0.0 is Infinity.
    public AEBounds downScale(double w, double h) {
        return upScale(1 / w, 1 / h);
    }

    /**
     * Returns coordinates from the center of the {@code AEBounds} on the right.
     *
     * @param size the size of the object whose position is to be determined
     *
     * @return the coordinates based on the center of {@code AEBounds}
     */
    public AEPoint east(AESize size) {
        // The x places an object of the given width flush against the right edge, and the y is the
        // vertical center.
        double y = center().getY();
        double x = origin.getX() + this.size.getW() - size.getW();

        return new AEPoint(x, y);
    }

    @Override
    public boolean equals(Object o) {
        // Also returns false for null, since instanceof fails on null.
        if (!(o instanceof AEBounds)) return false;

        AEBounds another = (AEBounds) o;

        return this.origin.equals(another.origin) && this.size.equals(another.size);
    }

    /**
     * Checks whether the {@code AEBounds} can be inside another {@code AEBounds}.
     *
     * @param bounds the {@link AEBounds} to be evaluated
     * @return {@code true} if {@code AEBounds} can be contained in the {@code bounds}'s boundaries, otherwise {@code false}.
     */
    public boolean fitsInto(AEBounds bounds) {
        // Touching edges still fit.
        if (this.origin.getX() < bounds.origin.getX()) return false;
        if (this.origin.getX() + this.size.getW() > bounds.origin.getX() + bounds.size.getW()) return false;

        if (this.origin.getY() < bounds.origin.getY()) return false;
        if (this.origin.getY() + this.size.getH() > bounds.origin.getY() + bounds.size.getH()) return false;

        return true;
    }

    public AEBounds floor() {
        return new AEBounds(this.origin.floor(), this.size.floor());
    }

    /**
     * Splits the {@code AEBounds} horizontally into several boundaries.
     *
     * @param bounds is an array which all created subdivisions will be added to
     * @param nth are the relative sizes of the parts into which said {@code AEBounds} is divided
     */
    public void hSplit(List<AEBounds> bounds, double... nth) {
        // Parts are stacked from the origin's y. A height of 100 split by (1, 3) gives heights 25
        // and 75, starting at y and y + 25. Empty nth adds nothing, and parts summing to 0 divide
        // by zero.
        double splitter = sumSplitter(nth);

        double y = this.origin.getY();

        for (double spl : nth) {
            double nthV = spl / splitter * size.getH();
            AEBounds bou = new AEBounds(this.origin.getX(), y, this.size.getW(), nthV);
            bounds.add(bou);
            y += nthV;
        }
    }

    /**
     * Checks whether the {@code AEBounds} intersects another {@code AEBounds}.
     *
     * @param bounds {@link AEBounds} to be checked
     * @return {@code true} if it intersects, otherwise {@code false}
     */
    public boolean intersects(AEBounds bounds) {
        // Bounds that only touch at an edge count as intersecting.
        if (this.origin.getX() + this.size.getW() < bounds.origin.getX()) return false;
        if (this.origin.getX() > bounds.origin.getX() + bounds.size.getW()) return false;

        if (this.origin.getY() + this.size.getH() < bounds.origin.getY()) return false;
        if (this.origin.getY() > bounds.origin.getY() + bounds.size.getH()) return false;

        return true; // in any other case
    }

    public AEBounds multiply(double a) {
        return new AEBounds(
                this.origin.getX() * a,
                this.origin.getY() * a,
                this.size.getW() * a,
                this.size.getH() * a);
    }

    // Insets both sides by the fraction of the size. Size (100, 50) with (0.1, 0.2) moves the
    // origin by (10, 10) and gives size (80, 30).
    public AEBounds multiply(double w, double h) {
        AESize size = this.size.multiply(w, h);
        double x = this.origin.getX() + size.getW();
        double y = this.origin.getY();

        return new AEBounds(x, size.getH() + y, this.size.getW() - (size.getW() * 2), this.size.getH() - (size.getH() * 2));
    }

    public AEBounds shift(double x, double y) {
        return new AEBounds(this.origin.getX() + x, this.origin.getY() + y, this.size.getW(), this.size.getH());
    }

    public AEBounds shift(AEPoint point) {
        return shift(point.getX(), point.getY());
    }

    public AEBounds shiftY(double y) {
        return new AEBounds(this.origin.getX(), this.origin.getY() + y, this.size.getW(), this.size.getH());
    }

    public AEBounds shrink(double w, double h) {
        AESize size = this.size.multiply(w, h);
        AEPoint origin = this.origin.shift(this.size.asPoint().shift(size.asPoint().negate()).divide(2d));

        return new AEBounds(origin, size);
    }

    /**
     * Sums up the values of the double array {@code parts}.
     *
     * @param parts double array
     * @return double
     */
    public double sumSplitter(double... parts) {
        // An empty array sums to 0.
        double split = 0;

        for (double a : parts) split += a;

        return split;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName()+"{ origin: "+this.origin+", size: "+this.size+ " }";
    }

    // Divides everything by the height, so the height becomes 1. A zero height gives infinite or
    // NaN values.
    public AEBounds unify() {
        double d = this.size.getH();

        return new AEBounds(this.origin.getX() / d, this.origin.getY() / d, this.size.getW() / d, 1);
    }

    // Scales the origin as well as the size.
    public AEBounds upScale(double w, double h) {
        AESize size = this.size.multiply(w, h);
        AEPoint origin = this.origin.multiply(w, h);

        return new AEBounds(origin, size);
    }

    /**
     * Splits the {@code AEBounds} vertically into several boundaries.
     *
     * @param bounds is an array in which all subdivisions will be deposit
     * @param nth are the relative sizes of the parts into which the {@code AEBounds} is divided
     */
    public void vSplit(List<AEBounds> bounds, double... nth) {
        // Same as hSplit, but along the width starting from the origin's x.
        double splitter = sumSplitter(nth);

        double x = this.origin.getX();

        for (double spl : nth) {
            double nthV = spl / splitter * size.getW();
            AEBounds bou = new AEBounds(x, this.origin.getY(), nthV, this.size.getH());
            bounds.add(bou);
            x += nthV;
        }
    }
}
