/*
 * Binds a receiver; AEObservers calls process with it and the fired parameter.
 */
package com.dorrovo.arghearthlings;

public abstract class AEObserver<T> {

	private final T receiver;
	
	AEObserver(T receiver) {
		this.receiver = receiver;
	}
	
	public T getReceiver() {
		return receiver;
	}

	abstract void process(T receiver, Object parameter);
}
