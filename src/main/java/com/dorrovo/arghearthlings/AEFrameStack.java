package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of a list of custom items. Use the correct delegate object so the addStackItem* function parameters match.
 *
 */
public class AEFrameStack {
	// Stack as an list with indexed getter.
	private List<AEFrameStackItem> list = new ArrayList<AEFrameStackItem>();
	// @private - When we're doing a cleanup.
	private boolean doingCleanup;

	/**
	 * Must be set before any finished item with a frame is fired.
	 */
	AEFrameStackReceiving delegate;
	
	// Publicly callable method to get an item.
	public Object _objectAtIndex(int i) {
		// Returns the raw item and throws for an out-of-range index.
		return list.get(i);
	}
	/**
	 * Adds an AEFrameStackItem
	 *
	 * @param frameItem AEFrameStack item to be added.
	 */
	public void addStackItem(AEFrameStackItem frameItem) {
		if (frameItem == null) return;
		list.add(frameItem);
		// Adding runs a cleanup, so an item whose pause is already at most 0 fires and is removed
		// before this returns.
		cleanupItems();
	}

	/**
	 * Removes the finished items from the stack and fires their events.
	 */
	public void cleanupItems() {
		cleanupItems(false);
	}
	/**
	 * Removes the finished items from the stack and fires their events.
	 *
	 * @param immediately Whether to run even if a cleanup is already in progress.
	 */
	public void cleanupItems(boolean immediately) {
		// Reentrancy guard. Items added by a delegate callback during firing wait for the next
		// cleanup instead of starting a nested one.
		if (isDoingCleanup() && !immediately) return;
		setDoingCleanup(true);
		List<AEFrameStackItem> finished = new ArrayList<AEFrameStackItem>();
		// Collect first and remove later, because removing while iterating the list would throw
		// ConcurrentModificationException.
		invalidateFrameItemsIntoList(finished);
		fireFinishedFramesByList(finished);
		setDoingCleanup(false);
	}

	/**
	 * Removes all items from the stack.
	 */
	public void clear() {
		list.clear();
	}
	/**
	 * Stack entities count.
	 *
	 * @return Count of all the item you have, event the finished ones.
	 */
	public long count() {
		// Includes dead items that no cleanup has removed yet.
		return list.size();
	}

	/**
	 * Executes decrement on every item using the timesincelastrun, then the cleanupItems call.
	 *
	 * @param timesincelastrun Decrement parameter.
	 */
	public void decrementTimersByMilliseconds(long timesincelastrun) {
		for (AEFrameStackItem item : list) {
			// Negative deltas are ignored by the item.
			item.decrementPauseBy(timesincelastrun);
		}
		cleanupItems();
	}

	/**
	 * Fires frames names if there are frames for it.
	 *
	 * @param finished List of finished items.
	 */
	public void fireFinishedFramesByList(List<AEFrameStackItem> finished) {
		// Items leave the stack before any delegate is notified, so callbacks see the stack
		// without them.
		list.removeAll(finished);

		for (AEFrameStackItem item : finished) {
			// Items with a null frame are dropped silently.
			if (item.frame != null)	delegate.finishedFrame(item.frame, item.fireEvent);
		}
	}

	/**
	 * Populates the given list with the invalidated items in this stack.
	 *
	 * @param finished List to populate finished frames into.
	 */
	public void invalidateFrameItemsIntoList(List finished) {
		for (AEFrameStackItem item : list) {
			if (item.isDead()) {
				finished.add(item);
			}
		}
	}

	/**
	 * Wheter cleanup is being executed.
	 *
	 * @return Whether the stack is doing a cleanup.
	 */
	public boolean isDoingCleanup() {
		return doingCleanup;
	}
	/**
	 * Executes a decremenet of value 0 (no time passes) to perform a quick cleanup and fired frame executions.
	 */
	public void processImmediatelly() {
		decrementTimersByMilliseconds(0);
		// A zero decrement changes no pauses. The forced cleanup runs even when a cleanup is
		// already flagged as in progress.
		cleanupItems(true);
	}
	/**
	 * Removes all items with a specific ownering objet's name, when we dont want them anymore.
	 *
	 * @param name Name of the object which belongs to.
	 */
	public void removeItemsOwnedByName(String name) {
		List<AEFrameStackItem> finished = new ArrayList<AEFrameStackItem>();
		for (AEFrameStackItem item : list){
			// Removed items are invalidated but never reported to the delegate.
			if (item.ownerName.equals(name)) {
				item.invalidate();
				finished.add(item);
			}
		}
		list.removeAll(finished);
	}
	/**
	 * Setter for doing cleanup.
	 *
	 * @param value Boolean value to update the current member.
	 */
	public void setDoingCleanup(boolean value) {
		doingCleanup = value;
	}
}
