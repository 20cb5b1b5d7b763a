package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list that holds event handlers of a sender.
 */
class AEObserverList {
	
	public Object sender;
	public List<AEEventHandler> handlers = new ArrayList<>();
	
	AEObserverList(Object sender) {
		this.sender = sender;
	}
		
	/**
	 * List bodies are copied.
	 * 
	 * @param another
	 */
	public void assign(AEObserverList another) {
		// The sender and handler references are shared with another. Only the list itself is
		// rebuilt.
		sender = another.sender;
		handlers.clear();		
		handlers.addAll(another.handlers);
	}
	
	public void notifyAllHandlers() {
		// Iterates a copy, so handlers may register or unregister during notification without a
		// ConcurrentModificationException.
		Iterator<AEEventHandler> iterator = new ArrayList<>(handlers).iterator();
		while (iterator.hasNext()) iterator.next().execute();
	}
	
	public AEEventHandler registerObserver(AEEventHandler handler) {
		// Duplicates are allowed; unregisterObserver removes only the first equal entry.
		handlers.add(handler);
		return handler;
	}
	
	/**
	 * Unregisters the handler so it gets no further notification.
	 * 
	 * @param handler An Observer object that should not get further notification.
	 */
	public void unregisterObserver(AEEventHandler handler) {
		handlers.remove(handler);
	}
	
	public void unregisterObservers() {
		handlers.clear();
	}
}
