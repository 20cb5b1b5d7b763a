/*
 * A single double value with the one-axis form of the AEUnifiedPoint operations. Each operation
 * returns a new instance; only setValue changes the receiver.
 */
package com.dorrovo.arghearthlings;

class AEUnifiedValue {
	private double value;

	public AEUnifiedValue() {
		this.value = 0;
	}

	public AEUnifiedValue(double value) {
		this.value = value;
	}

	public AEUnifiedValue(int value) {
		this.value = value;
	}

	public AEUnifiedValue(long value) {
		this.value = value;
	}

	public static AEUnifiedValue zero() {
		return new AEUnifiedValue();
	}
	
	public AEUnifiedValue absolute() {
		return new AEUnifiedValue(Math.abs(this.value));
	}
	
	/**
	 * If min exceeds max, the result is min.
	 */
	public AEUnifiedValue clamp(double min, double max) {
		return new AEUnifiedValue(Math.max(min, Math.min(this.value, max)));
	}
	
    public AEUnifiedValue divide(double factor) {
        return new AEUnifiedValue(this.value / factor);
    }
    
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AEUnifiedValue)) return false;

    	AEUnifiedValue value = (AEUnifiedValue) o;
    	
        // Primitive == is used, so 0.0 and -0.0 count as equal, while values differing by rounding
        // error do not.
        return this.value == value.value;
    }
    
	/**
	 * Mirrors within the given extent: 30 with 100 gives 70.
	 */
	public AEUnifiedValue flipX(double value) {
		return new AEUnifiedValue(value - this.value);
	}

	public AEUnifiedValue floor() {
		return new AEUnifiedValue(Math.floor(this.value));
	}
	
	public double getValue() {
		return this.value;
	}

	public boolean isEmpty() {
		return (this.value == 0);
	}
	
	/**
	 * Caps at max, and minimal below raises to min: 7.5 capped at 5 gives 5.
	 */
	public AEUnifiedValue maximal(int max) {
		return new AEUnifiedValue(((this.value > max) ? max : this.value));
	}

	public AEUnifiedValue minimal(int min) {
		return new AEUnifiedValue(((this.value < min) ? min : this.value));
	}

	public AEUnifiedValue multiply(double factor) {
		return new AEUnifiedValue(this.value * factor);
	}

	public AEUnifiedValue negate() {
		return new AEUnifiedValue(-this.value);
	}
	
    /**
     * With factor 100, 2.349 becomes 2.34 and -2.341 becomes -2.35; factor 0 means plain floor.
     */
    public AEUnifiedValue round(double factor) {
        if (factor == 0) {
            return floor();
        } else {
            return multiply(factor).floor().multiply(1 / factor);
        }
    }

    public void setValue(double value) {
        this.value = value;
    }
    
	public AEUnifiedValue shift(double y) {
		return new AEUnifiedValue(this.value + y);
	}

	public AEUnifiedValue shift(AEUnifiedValue value) {
		return new AEUnifiedValue(this.value + value.value);
	}
	
	public AEUnifiedValue signum() {
		return new AEUnifiedValue(((this.value == 0) ? 0 : this.value / Math.abs(this.value)));
	}
	
	@Override
   	public String toString() {
	return getClass().getSimpleName() + " { value: " + this.value + " }";
   	}
}
