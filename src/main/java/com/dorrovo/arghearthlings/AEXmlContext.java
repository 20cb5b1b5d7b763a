/*
 * Acts as a stack of named objects for the XML parser: registerObject pushes and the unregister
 * methods pop from the end. The restore methods search from the newest entry backwards, either by
 * name through fits, by class, or only at the top. unregisterObjectsUntilName unwinds the stack up
 * to a named entry.
 */
package com.dorrovo.arghearthlings;

import java.util.Iterator;

public class AEXmlContext extends AEArrayList<AEXmlParsingItem> {
    private static final AELogger LOGGER = new AELogger(AEXmlContext.class);

    @SuppressWarnings("UnusedDeclaration")
    public Object registerObject(Object aObject, String aName) {
        AEXmlTools.DTRequireObject(aObject, "aObject");
        AEXmlTools.DTRequireObject(aName, "aName");

        add(new AEXmlParsingItem(aName, aObject));

        return aObject;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Deprecated
    public Object restoreAnyObjectWithName(String aName) {
        if (aName == null) {
            return null;
        }

        // Searches from newest to oldest, so the innermost matching entry wins.
        for(int i = size() - 1; i >= 0; i--) {
            AEXmlParsingItem item = get(i);
            if (item.fits(aName)) {
                return item.value;
            }
        }

        return null;
    }

    public Object restoreFirstObject() {
        AEXmlParsingItem firstItem = firstObject();
        return firstItem != null ? firstItem.value : null;
    }

    public Object restoreLastObject() {
        AEXmlParsingItem lastItem = lastObject();
        return lastItem != null ? lastItem.value : null;
    }

    @SuppressWarnings("UnusedDeclaration")
    public Object restoreLastObjectWithClass(Class aClass) {
        // A non-null class searches from newest to oldest for an instance of it; a null class
        // returns the top value directly.
        AEXmlParsingItem lastItem = lastObject();
        if (aClass != null) {
            lastItem = null;
        } else {
            return lastItem.value;
        }

        for (int i = size() - 1; i >= 0; i--) {
            AEXmlParsingItem item = get(i);
            if (aClass.isInstance(item.value)) {
                return item.value;
            }
        }

        return null;
    }

    @SuppressWarnings("UnusedDeclaration")
    public Object restoreLastObjectWithName(String aName) {
        AEXmlParsingItem lastItem = lastObject();
        if (lastItem != null && lastItem.fits(aName)) {
            return lastItem.value;
        } else {
            return null;
        }
    }

    public void unregisterAll() {
        // Clears each item's value before emptying the list.
        Iterator<AEXmlParsingItem> iterator = iterator();
        while (iterator.hasNext()) {
            AEXmlParsingItem item = iterator.next();
            item.value = null;
        }

        clear();
    }

    /**
     * Pops only the top entry, and only when it matches the name.
     */
    public boolean unregisterObjectWithName(String aName) {
        AEXmlParsingItem lastItem = lastObject();
        if (lastItem != null && lastItem.fits(aName)) {
            remove(lastItem);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs only if some entry matches. It then pops from the end up to and including the newest
     * match, so with [actions, action, frame] and "action" it removes frame and action, keeps
     * actions, and returns true.
     */
    public boolean unregisterObjectsUntilName(String aName) {
        if (aName == null) {
            return false;
        }

        for (int i = 0; i < size(); i++) {
            if (!get(i).fits(aName)) {
                continue;
            }

            // pop items from the end until the named one has been removed
            for(int j = size() - 1; j >= 0; j--) {
                AEXmlParsingItem item = get(j);
                removeLastObject();
                if (item.fits(aName)) {
                    return true;
                }
            }
            break;
        }

        return false;
    }
}
