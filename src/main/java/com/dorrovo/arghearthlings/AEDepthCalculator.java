package com.dorrovo.arghearthlings;

/**
 * Dark pixels enlarge the depth and light pixels shrink it. Pure black gives a factor of 1.5, pure
 * white 0.5, and gray 127 gives 1.0.
 */
class AEDepthCalculator implements AEDepthCalculating { 
	public static final int DEPTH_SMALEST_INTENSITY = 255;
	public static final int DEPTH_NORMAL_INTENSITY = 127;
	public static final int DEPTH_BIGGEST_INTENSITY = 0;
	
	public static final float DEPTH_NORMAL_FACTOR = 1;
	public static final float DEPTH_SMALEST_FACTOR = 0.5f;
	public static final float DEPTH_BIGGEST_FACTOR = 1.5f;
	
	public static final float DEPTH_RESOLUTION_SCALING = 1.0f;
	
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
	@Override
	public double calculateDepth(AEPoint pos, AESprite map, float depth) {
		if (map == null) {
			// With no depth map, the depth is returned unchanged (factor 1).
			return depth * DEPTH_NORMAL_FACTOR;
		}
		float  scaling = 1;
		double standard = DEPTH_NORMAL_FACTOR * scaling;
		DTDevice.currentDevice().landscapeUnifiedSize();
		AESize realSize = map.getSize();
		// Clamp the sample position to the map bounds.
		AEPoint sample = new AEPoint(
			Math.min(Math.max(0.0, pos.getX() * 1), realSize.getW() - 1),
			Math.min(Math.max(0.0, pos.getY() * 1), realSize.getH() - 1)
		);

		int gray = map.getGrayAtPos(sample);
		if (gray < DEPTH_NORMAL_INTENSITY)  {
			double relaton = DEPTH_NORMAL_INTENSITY - gray;
			// Gray 0 gives 127 / 127 * 0.5 + 1 = 1.5. Gray 63 gives 64 / 127 * 0.5 + 1 ≈ 1.25.
			double personal = relaton / 127.0 * (DEPTH_NORMAL_FACTOR - DEPTH_SMALEST_FACTOR) + DEPTH_NORMAL_FACTOR;
			return personal * depth;
		} 
		else if (gray > DEPTH_NORMAL_INTENSITY) {
			double relaton = (gray - DEPTH_NORMAL_INTENSITY);
			// The divisor is 128 because 255 - 127 = 128, so white lands exactly on 0.5. Gray 191
			// gives 1 - 64 / 128 * 0.5 = 0.75.
			double personal = DEPTH_NORMAL_FACTOR - relaton / 128.0 * (DEPTH_NORMAL_FACTOR - DEPTH_SMALEST_FACTOR);
			return personal * depth;
		}
		else {
			// Only gray exactly 127 takes this branch; the factor is 1.
			return standard * depth;
		}
	}
}
