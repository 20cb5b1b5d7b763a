/*
 * Both helpers read only through the iterator, so they work for lists, sets and queues alike;
 * lastObject walks every element, so its cost grows with the collection's size.
 */
package com.dorrovo.arghearthlings;

import java.util.Collection;
import java.util.Iterator;

/**
 * First and last element of any collection, in its iteration order; null when it is empty.
 */
public class AEListUtils {

    public static <T> T firstObject(Collection<? extends T> collection) {
        if (collection.isEmpty()) return null;

        return collection.iterator().next();
    }

    /**
     * A null last element and an empty collection both give null, so a caller can't tell them
     * apart.
     */
    public static <T> T lastObject(Collection<? extends T> collection) {
        T last = null;
        for (Iterator<? extends T> it = collection.iterator(); it.hasNext(); ) {
            last = it.next();
        }
        return last;
    }
}
