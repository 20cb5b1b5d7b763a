/*
 * A 2D point of doubles whose arithmetic, clamping, rounding and mirroring methods each return a
 * new point; only setX and setY change the receiver. The int and long constructors widen to
 * double, so long values beyond 2^53 lose precision.
 */
package com.dorrovo.arghearthlings;

class AEUnifiedPoint {
	private double x;
	private double y;

	public AEUnifiedPoint() {
		this.x = 0;
		this.y = 0;
	}

	public AEUnifiedPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public AEUnifiedPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public AEUnifiedPoint(long x, long y) {
		this.x = x;
		this.y = y;
	}

	public static AEUnifiedPoint zero() {
		return new AEUnifiedPoint();
	}
	
	public AEUnifiedPoint absolute() {
		return new AEUnifiedPoint(Math.abs(this.x), Math.abs(this.y));
	}
	
	/**
	 * Each axis is clamped on its own; if a minimum exceeds its maximum, the minimum wins.
	 */
	public AEUnifiedPoint clamp(double minX, double minY, double maxX, double maxY) {
		return new AEUnifiedPoint(Math.max(minX, Math.min(this.x, maxX)), Math.max(minY, Math.min(this.y, maxY)));
	}
	
	/**
	 * Length from the origin: (3, 4) gives 5.
	 */
	public double distance() {
		return Math.sqrt(this.x * this.x + this.y * this.y);
	}
	
    public AEUnifiedPoint divide(double factor) {
        return divide(factor, factor);
    }
    
    public AEUnifiedPoint divide(double x, double y) {
        return new AEUnifiedPoint(this.x / x, this.y / y);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AEUnifiedPoint)) return false;

    	AEUnifiedPoint point = (AEUnifiedPoint) o;
    	
        // Exact double comparison, so a sum like 0.1 + 0.2 does not equal 0.3.
        return this.x == point.x && this.y == point.y;
    }
    
	/**
	 * Mirrors across the given width: x 30 with width 100 becomes 70.
	 */
	public AEUnifiedPoint flipX(double width) {
		return new AEUnifiedPoint(width - this.x, this.y);
	}

	public AEUnifiedPoint flipY(double height) {
		return new AEUnifiedPoint(this.x, height - this.y);
	}
	
	public AEUnifiedPoint floor() {
		return new AEUnifiedPoint(Math.floor(this.x), Math.floor(this.y));
	}
	
	public double getX() {
		return this.x;
	}
	
	public double getY() {
		return this.y;
	}

	public boolean isEmpty() {
		return ((this.x == 0) && (this.y == 0));
	}
	
	/**
	 * Caps each axis at w and h; minimal below raises each axis to at least w and h.
	 */
	public AEUnifiedPoint maximal(int w, int h) {
		return new AEUnifiedPoint(((this.x > w) ? w : this.x), ((this.y > h) ? h : this.y));
	}

	public AEUnifiedPoint minimal(int w, int h) {
		return new AEUnifiedPoint(((this.x < w) ? w : this.x), ((this.y < h) ? h : this.y));
	}

	public AEUnifiedPoint multiply(double factor) {
	    return multiply(factor, factor);
	}

	public AEUnifiedPoint multiply(double x, double y) {
		return new AEUnifiedPoint(this.x * x, this.y * y);
	}

	public AEUnifiedPoint negate() {
		return new AEUnifiedPoint(-this.x, -this.y);
	}
	
    /**
     * Keeps steps of 1/factor by flooring. With factor 1000, (1.23456, -0.0015) becomes (1.234,
     * -0.002), since negative values floor away from zero; factor 0 means plain floor.
     */
    public AEUnifiedPoint round(double factor) {
        if (factor == 0) {
            return floor();
        } else {
            return multiply(factor).floor().multiply(1 / factor);
        }
    }

    public void setX(double x) {
        this.x = x;
    }
    
    public void setY(double y) {
        this.y = y;
    }
    
	public AEUnifiedPoint shift(double x, double y) {
		return new AEUnifiedPoint(this.x + x, this.y + y);
	}

	public AEUnifiedPoint shift(AEUnifiedPoint point) {
		return new AEUnifiedPoint(this.x + point.x, this.y + point.y);
	}
	
	/**
	 * Each axis becomes -1, 0 or 1 by dividing it by its magnitude.
	 */
	public AEUnifiedPoint signum() {
		return new AEUnifiedPoint(((this.x == 0) ? 0 : this.x / Math.abs(this.x)), ((this.y == 0) ? 0 : this.y / Math.abs(this.y)));
	}
	
	@Override
   	public String toString() {
	return getClass().getSimpleName() + " { x: " + this.x + ", y: " + this.y + " }";
   	}
}
