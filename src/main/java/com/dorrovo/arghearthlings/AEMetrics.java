package com.dorrovo.arghearthlings;

/**
 * Container for some runtime performance data in order to solve perfromance related issues.
 */
class AEMetrics {

	public double fps = 0;
	public double playingDuration = 0;
	
	private long fpsCounter = 0;
	
	/**
	 * fps is copied at most once per 1000+ increment units. The counter resets to zero, so any
	 * overshoot is dropped.
	 */
	public void updateFps(long fps, long increment) {
		fpsCounter += increment;

		if (fpsCounter > 1000) {
			fpsCounter = 0;
			this.fps = fps;
		}
	}	
}
