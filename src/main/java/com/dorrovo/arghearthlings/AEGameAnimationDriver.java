/*
 * Counts nested freezes: it is frozen while the count is positive, and unfreeze clamps the count
 * at zero.
 */
package com.dorrovo.arghearthlings;

class AEGameAnimationDriver {
	long counter = 0;
	
	public void freeze() {
		counter++;
	}

	public boolean isFrozen() {
		return counter > 0;
	}

	public void unfreeze() {
		counter--;
		if (counter <= 0) counter = 0;
	}
}
