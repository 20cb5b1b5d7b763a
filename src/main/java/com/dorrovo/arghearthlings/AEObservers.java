package com.dorrovo.arghearthlings;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of observers that are notified in registration order.
 */
class AEObservers {
	
	/**
	 * LinkedHashSet keeps registration order and drops observers that are equal to one already
	 * held.
	 */
	private Set<AEObserver> observers = new LinkedHashSet<>();

	public void assign(AEObservers another) {
		observers.clear();
		observers.addAll(another.observers);
	}
	
	public void fire() {
		// Iterates the live set, so observers must not register or unregister here while it fires.
		for(var observer : observers) {
			observer.process(observer.getReceiver(), null);
		}
	}
	
	public void fire(Object parameter) {
		for(var observer : observers) {
			observer.process(observer.getReceiver(), parameter);
		}
	}
	
	public boolean hasObservers() {
		return !observers.isEmpty();
	}
	
	public void registerObserver(AEObserver observer) {
		if (!observers.contains(observer)) observers.add(observer);
	}
	
	/**
	 * Unregisters every observer whose receiver equals the given holder.
	 * 
	 * @param holder The receiver that should not get further notification.
	 */
	public void unregisterObserver(Object holder) {
		// Removes every observer bound to the holder, however many were registered.
		observers.removeIf(observer -> observer.getReceiver().equals(holder));
	}
	
	public void unregisterObservers() {
		observers.clear();
	}
}
