package com.dorrovo.arghearthlings;

/**
 * Measures the wall-clock gap between consecutive tick calls and reports it scaled by a
 * multiplier.
 */
public class Timer {
	private long millis;
	private float multiplyer = 1;
	private long recent = System.currentTimeMillis();
	
	public long millis () {
		// Scaling happens at read time: a 100 ms gap with multiplier 0.5 reads as 50.
		return (long)(this.millis * this.multiplyer);
	}

	public Timer tick () {
		final long now = System.currentTimeMillis();
		this.millis = now - recent;
		recent = now;
		return this;
	}

	public Timer withMultiplyer (final float multiplyer) {
		this.multiplyer = multiplyer;
		return this;
	}
}
