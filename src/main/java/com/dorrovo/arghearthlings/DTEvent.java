/*
 * Binds a receiver to a selector and dispatches notifications to it. Every notify method first
 * asks respondsToSelector; if the receiver does not respond, it logs an error through
 * failedNotifing instead of calling. An optional reference object can be attached with
 * withReference, which returns the same event so the call can be chained after the constructor, as
 * DTObserverList does when registering.
 */
package com.dorrovo.arghearthlings;

class DTEvent {

    private final static AELogger LOGGER = new AELogger(DTEvent.class);

    private final AESelector method;
    private final AEEventReceiving receiver;

    /**
     * Not final so that withReference can set it after construction; it stays null if it is never
     * set.
     */
    private Object reference;

    DTEvent(AEEventReceiving observer, AESelector method) {
        receiver = observer;
        this.method = method;
    }

    public void failedNotifing() {
        LOGGER.error(AEUtils.format("{}, Receipient {} does not support a selector '{}' for notifications.", this.getClass().getSimpleName(), receiver, method));
    }

    public AESelector getMethod() {
        return method;
    }

    public AEEventReceiving getReceiver() {
        return receiver;
    }

    public Object getReference() {
        return reference;
    }


    public void notify2() {
        if (receiver.respondsToSelector(method)) {
            receiver.performSelector(method);
        } else
            failedNotifing();
    }

    public void notifyWithCaller(Object obj0, Object obj1) {
        if (receiver.respondsToSelector(method)) {
            receiver.performSelector(method, obj0, obj1);
        } else
            failedNotifing();
    }

    public void notifyWithObject(Object obj) {
        if (receiver.respondsToSelector(method)) {
            receiver.performSelector(method, obj);
        } else
            failedNotifing();
    }

    public void notifyWithObserverList(Object obj0, Object obj1) {
        if (receiver.respondsToSelector(method)) {
            receiver.performSelector(method, obj0, obj1);
        } else
            failedNotifing();
    }

    public void notifyWithSender() {
        // Passes the event object itself as the single argument to the receiver.
        notifyWithObject(this);
    }

    public void notifyWithSender(Object obj0, Object obj1) {
        if (receiver.respondsToSelector(method)) {
            receiver.performSelector(method, obj0, obj1);
        } else
            failedNotifing();
    }

    public void notifyWithSenderAndCaller(Object caller) {
        if (receiver.respondsToSelector(method)) {
            // The event itself is the first argument and the caller is the second.
            receiver.performSelector(method, this, caller);
        } else
            failedNotifing();
    }

    public DTEvent withReference(Object obj) {
        this.reference = obj;
        return this;
    }
}
