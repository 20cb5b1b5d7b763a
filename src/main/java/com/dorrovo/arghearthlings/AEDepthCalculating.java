package com.dorrovo.arghearthlings;

/**
 * Implementers turn a depth-map sample at a position into a scaled depth. A null map means no
 * scaling.
 */
interface AEDepthCalculating {
	/**
	 *  Given an area to fill, this method calculates the order in which objects must be drawn.
	 *  Uses a grayscale image to scale up or down each depth.
	 *
	 *  @param pos A position tell the x and y between 0 and 1 where this object should appear on screen.
	 *  @param map If this areas has a performance map, one that goes between plain white and pure black,
	 *  			to indicate how displaced every portion of this area should appear on the z scale.
	 *  @param depth A plain default depth reference that says where this object by default should appear.
	 *  @return The scaled depth for this portion of the land.
	 */
	public double calculateDepth(AEPoint pos, AESprite map, float depth);
}
