/*
 * Two-dimensional size of doubles whose arithmetic methods return new instances; only setW and
 * setH change an instance in place.
 */
package com.dorrovo.arghearthlings;

class DTUnifiedSize {

    public final static DTUnifiedSize ZERO = new DTUnifiedSize(0, 0);
    private double w;
    private double h;

    public DTUnifiedSize() {

        w = 0.0;
        h = 0.0;

    }

    public DTUnifiedSize(double w, double h) {

        this.w = w;
        this.h = h;

    }

    public DTUnifiedSize(int w, int h) {

        this.w = w;
        this.h = h;

    }

    public DTUnifiedSize(long w, long h) {

        this.w = w;
        this.h = h;

    }

    public DTUnifiedSize absolute() {

        return new DTUnifiedSize(Math.abs(w), Math.abs(h));

    }

    public AEPoint asPoint() {

        return new AEPoint(w, h);

    }

    public AEPoint center() {

        // Takes half of each dimension, so 4 x 2 gives the point (2, 1).
        return new AEPoint(w, h).multiply(0.5);
    }

    /**
     * Division follows double rules, so dividing by 0 yields Infinity or NaN instead of throwing.
     */
    public DTUnifiedSize devideBy(double a) {

        return new DTUnifiedSize(w / a, h / a);
    }

    public DTUnifiedSize devideBy(double w, double h) {

        return new DTUnifiedSize(this.w / w, this.h / h);
    }

    public DTUnifiedSize devideBy(DTUnifiedSize size) {

        return new DTUnifiedSize(w / size.w, h / size.h);
    }

    public double diagonale() {

        // Euclidean length, so a 3 x 4 size gives 5.
        return Math.sqrt(w * w + h * h);
    }


    @Override
    public boolean equals(Object o) {

        if (!(o instanceof DTUnifiedSize)) {
            return false;
        }

        DTUnifiedSize other = (DTUnifiedSize) o;

        // Exact double comparison, so sizes that differ only by rounding are unequal.
        return (w == other.w && h == other.h);
    }



    public DTUnifiedSize expand(DTUnifiedSize size) {

        return new DTUnifiedSize(w + size.w, h + size.h);
    }



    public DTUnifiedSize floor() {

        // Rounds each dimension down, so -1.5 becomes -2.
        return new DTUnifiedSize(Math.floor(w), Math.floor(h));
    }



    public double getH() {
        return h;
    }

    public double getW() {
        return w;
    }

    public boolean isEmpty() {

        // Only exactly 0 x 0 counts as empty; 0 x 5 does not.
        return equals(ZERO);
    }

    public DTUnifiedSize multiply(double a) {

        return new DTUnifiedSize(w * a, h * a);
    }


    public DTUnifiedSize multiply(double w, double h) {

        return new DTUnifiedSize(this.w * w, this.h * h);
    }

    public void setH(double h) {
        this.h = h;
    }

    public void setW(double w) {
        this.w = w;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " { w: " + w + ", h: " + h + " }";
    }

    public double verhaeltnis() {

        // Width over height, so 568 x 320 gives 1.775; a zero height gives Infinity or NaN.
        return w / h;
    }


}
