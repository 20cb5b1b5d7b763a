package com.dorrovo.arghearthlings;

/**
 * Simple structure for frame stack items.
 *
 */
public class AEFrameStackItem {
	// @property id value on delegate object receiving this call.
	Object frame;
	// @property Pause before this frame fires.
	long        pause;
	Object action;
	// @property Name of the actor which is responsible for the delay event.
	String ownerName;
	// @property Can fire a post event for the moment frame timer completed.
	boolean fireEvent;
	// @property Can fire a custom or default event for the moment frame timer completed.
	String fireEventName;

	/**
	 * Default constructor.
	 */
	AEFrameStackItem(Object aframe, long duration) {
		super();
		// ownerName and fireEventName stay null and fireEvent stays false until set directly.
		fillItemWithFrame(aframe, duration);
	}

	/**
	 * Builds a Stack Item for frame stack.
	 *
	 * @param aframe The frame where this held item refers to.
	 * @param duration Pause before this frame is to be fired for execution.
	 */
	public static AEFrameStackItem newWithFrame(Object aframe, long duration) {
		return new AEFrameStackItem(aframe, duration);
	}

	/**
	 * Decrements the timer for this item to be fired.
	 *
	 * @param timesincelastrun Delta time to decrement in milliseconds.
	 */
	public void decrementPauseBy(long timesincelastrun) {
		// Negative deltas and dead items leave the pause unchanged.
		if (timesincelastrun >= 0 && !isDead()) {
			pause -= timesincelastrun;
			// A pause of 100 with a delta of 150 gives -50, which invalidate then resets to 0.
			if (pause <= 0) invalidate();
		}
	}

	/**
	 * Assign the given parameters to the target frame.
	 *
	 * @param aframe The frame for the item.
	 * @param inPaust Pause before this frame is to be fired for execution.
	 */
	public void fillItemWithFrame(Object aframe, long inPaust) {
		pause = inPaust;
		frame = aframe;
	}
	/**
	 * Kills the item to trigger the event.
	 */
	public void invalidate() {
		pause = 0;
	}
	/**
	 * Retrieves the state of this item.
	 *
	 * @return Finished execution or not.
	 */
	public boolean isDead() {
		// An item created with a duration of 0 or less is dead at once.
		return pause <= 0;
	}
}
