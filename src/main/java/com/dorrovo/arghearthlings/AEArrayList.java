/*
 * Adds accessors for the first and last element and removal of the last element to ArrayList; each
 * returns null or does nothing when the list is empty.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class AEArrayList<E> extends ArrayList<E> {

    public E firstObject() {
        if (isEmpty()) return null;

        return this.get(0);
    }

    public E lastObject() {
        if (isEmpty()) return null;

        return this.get(this.size() - 1);
    }

    public void removeLastObject() {
        if (isEmpty()) return;

        this.remove(this.size() - 1);
    }
}
