/*
 * Callback bound to a fixed receiver; subclasses implement process with a sender and named
 * parameters.
 */
package com.dorrovo.arghearthlings;

public abstract class AECallback<T> {
    private final T receiver;

    AECallback(T receiver) { this.receiver = receiver; }

    public T getReceiver() {
        return receiver;
    }

    abstract void process(T sender, AECallbackParams params);
}
