/*
 * Keeps an ordered list of DTEvent observers for one sender and broadcasts to them in registration
 * order. The notifyAll methods differ only in the arguments they pass: this list, the sender, a
 * caller or each event's own reference. Registration keeps each receiver and selector pair unique.
 * Unregistration removes by receiver alone, or by receiver and selector together.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class DTObserverList {

    public List<DTEvent> observers = new ArrayList<DTEvent>();
    public Object sender;

    DTObserverList(Object sender) {

        this.sender = sender;

    }

    public void assign(DTObserverList other) {

        sender = other.sender;

        // copy observers into this list
        observers.clear();
        // Copies references to the same DTEvent objects, so both lists share the events but not
        // the list itself.
        observers.addAll(other.observers);
    }

    public void notifyAll2() {

        // Registering or unregistering from inside a callback during this loop makes the ArrayList
        // iterator throw ConcurrentModificationException; the same holds for the other notify
        // loops.
        for (DTEvent obs : observers) {
            obs.notify2();
        }

    }

    public void notifyAllWithEvent(Object obj) {

        for (DTEvent dtEvent : observers) {
            dtEvent.notifyWithObserverList(this, obj);
        }

    }

    public void notifyAllWithObject(Object obj) {

        for (DTEvent o : observers) {
            o.notifyWithObject(obj);
        }

    }

    public void notifyAllWithObserverListAndReference() {

        for (DTEvent o : observers) {
            o.notifyWithObserverList(this, sender);
        }

    }

    public void notifyAllWithSender() {
        for (DTEvent o : observers) {
            o.notifyWithSender();
        }
    }

    /**
     * The parameter shadows the sender field: receivers get the event first and this argument
     * second, not the stored sender.
     */
    public void notifyAllWithSenderAndCaller(Object sender) {

        for (DTEvent observer : observers) {
            observer.notifyWithSenderAndCaller(sender);
        }

    }

    public void notifyAllWithSenderAndReference() {

        for (DTEvent observer : observers) {
            observer.notifyWithSender(sender, observer.getReference());
        }

    }

    public void registerObserver(AEEventReceiving o, AESelector m) throws IllegalAccessException, InstantiationException {
        registerObserver(o, m, null);
    }

    public void registerObserver(AEEventReceiving o, AESelector m, Object reference) throws IllegalAccessException, InstantiationException {

        // check for existence; maintaining the uniqueness in the list
        for (DTEvent observer : observers) {
            // Receivers compare by equals but selectors by identity, so an equal but distinct
            // selector object counts as a new observer.
            if (observer.getReceiver().equals(o) && observer.getMethod() == m) {
                return;
            }
        }

        DTEvent observer = new DTEvent(o, m).withReference(reference);

        observers.add(observer);

    }

    public void registerObserversFromArray(List<DTEvent> array) throws InstantiationException, IllegalAccessException {

        for (DTEvent observer : array) {
            // Uses the two-argument overload, so each copied observer gets a null reference.
            registerObserver(observer.getReceiver(), observer.getMethod());
        }

    }

    public void unregisterObserver(Object o) {

        // collect all in the list to remove
        List<DTEvent> dirty = new ArrayList<DTEvent>();
        // Matches are removed after the loop, because removing inside a for-each over the list
        // would throw ConcurrentModificationException.
        for (DTEvent observer : observers) {
            if (observer.getReceiver().equals(o)) {
                dirty.add(observer);
            }
        }

        // bulk remove
        observers.removeAll(dirty);
    }

    public void unregisterObserver(Object o, AESelector m) {

        // collect all in the list to remove
        List<DTEvent> dirty = new ArrayList<DTEvent>();
        for (DTEvent observer : observers) {
            if (observer.getReceiver().equals(o) && observer.getMethod() == m) {
                dirty.add(observer);
            }
        }

        // bulk remove
        observers.removeAll(dirty);
    }

    public void unregisterObservers() {
        observers.clear();
    }

}
