package com.dorrovo.arghearthlings;

/**
 * Holds the same sprite extent in three units: pixels, centimeters and screen factor.
 */
public class AEDistances {
	/**
	 * Absolute distances as AESize() of current sprite in pixels.
	 */
	public  AESize inPixels = AESize.ZERO;
	/**
	 * Distances of current sprite in centimeters.
	 */
	public AESize inCm = AESize.ZERO;
	/**
	 * Distances of current sprite in factors as AESize, where 0.0-1.0 means 0-100% of the screen size.
	 */
	public AESize inFactor = AESize.ZERO;

	/**
	 * Default constructor;
	 */
	public AEDistances() {
		reset();
	}
	
	/**
	 * Resets all distances to zero.
	 */
	public void reset() {
		// All three fields point to the shared AESize.ZERO instance after a reset.
		inPixels = AESize.ZERO;
		inCm = AESize.ZERO;
		inFactor = AESize.ZERO;
	}
	
}
