/*
 * Keeps named objects in a map and a current selection spread over three priority slots: persist,
 * scripted and dynamic. getCurrentObject returns the lowest-index occupied slot. When all slots
 * are empty, it falls back to the first name ever added. Selection changes go through
 * setCurrentObject, which brackets each change with willChange/didChange calls to the delegate, so
 * a non-null delegate is needed before any selection. reset empties the slots without any
 * notification.
 */
package com.dorrovo.arghearthlings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListObject
{
	public ListObjectChangesReceiving delegate;

	public static final int LISTOBJECT_PERSIST_INDEX = 0;
	public static final int LISTOBJECT_SCRIPTED_INDEX = 1;
	public static final int LISTOBJECT_DYNAMIC_INDEX = 2;
	public static final int LISTOBJECT_MAX_LIST_ITEMS = 3;

	/**
	 * Index 0 outranks 1, which outranks 2; a null entry means that slot is unused.
	 */
	Object[] currentList = new Object[LISTOBJECT_MAX_LIST_ITEMS];

	Map<String, Object> myobjects = new HashMap<>();

	public String firstName = null;

	ListObject(final ListObjectChangesReceiving delegateIn)
	{
		for (int i = 0; i < LISTOBJECT_MAX_LIST_ITEMS; i++) { currentList[i] = null; }

		delegate = delegateIn;
	}

	public void addObject(final Object objectIn, final String keyIn)
	{
		// Set once, from the first key ever added, and not updated when that object is later
		// removed.
		if (firstName == null) { firstName = keyIn; }

		myobjects.put(keyIn, objectIn);

		// The first object added is selected into the dynamic slot; re-adding under the only
		// existing key triggers the selection again.
		if (countObjects() == 1L) { selectObjectByName(keyIn); }
	}

	public void clearCurrentListsItem(final int indexIn) {
		final int _index = indexIn;

		if (_index < 0 || _index >= LISTOBJECT_MAX_LIST_ITEMS) {
			return;
		}

		final Object _oldObject = currentList[_index];
		if (_oldObject == null) {
			return;
		}

		delegate.listObjectWillChange(this, _oldObject, null);
		currentList[_index] = null;
		delegate.listObjectDidChange(this, null);
	}

	public boolean containsObjectWithName(final String nameIn)
	{
		// A key mapped to a null value also counts as absent.
		return (myobjects.get(nameIn) != null);
	}

	public long countObjects()
	{
		return (myobjects.size());
	}

	public Object getCurrentObject()
	{
		for (int i = 0; i < LISTOBJECT_MAX_LIST_ITEMS; i++) {
			if (currentList[i] != null) {
				return (currentList[i]);
			}
		}

		if (firstName != null) {
			return (myobjects.get(firstName));
		}

		return (null);
	}

	List getListKeys() {
		// Returns a fixed-size snapshot of the keys, while getObjects returns the live map.
		return (Arrays.asList(myobjects.keySet().toArray()));
	}

	Map getObjects() {
		return (myobjects);
	}

	public Object objectByName(final String nameIn) {
		return myobjects.get(nameIn);
	}

	public void removeObjectByName(final String nameIn) {
		final Object _objectToDelete = myobjects.get(nameIn);
		final Object _obj = getCurrentObject();

		// Clearing goes through selectObject(null), which empties only the dynamic slot; a match
		// held in the persist or scripted slot stays selected.
		if (_obj != null && _objectToDelete != null && _obj.equals(_objectToDelete)) {
			selectObject(null);
		}

		myobjects.remove(nameIn);
	}

	public void reset()
	{
		for (int i = 0; i < LISTOBJECT_MAX_LIST_ITEMS; i++) { currentList[i] = null; }
	}

	public void selectObject(final Object objectIn) { setCurrentObject(objectIn, LISTOBJECT_DYNAMIC_INDEX); }

	public void selectObject(final Object objectIn, final int indexIn) { setCurrentObject(objectIn, indexIn); }

	public void selectObjectByName(final String nameIn) {
		selectObjectByName(nameIn, LISTOBJECT_DYNAMIC_INDEX);
	}

	public void selectObjectByName(final String nameIn, final int idxIn) {
		final String _name = nameIn;
		final Object _obj = myobjects.get(_name);

		selectObject(_obj, idxIn);
	}

	public void setCurrentObject(final Object objectIn, final int indexIn)
	{
		final int _index = indexIn;

		if (_index < 0 || _index >= LISTOBJECT_MAX_LIST_ITEMS) {
			return;
		}

		Object _objectIn = objectIn;
		final Object _oldObject = getCurrentObject();

		// The old value passed here is the overall current object, not this slot's content.
		// Clearing an occupied slot sends its own nested will/did pair before the final didChange.
		delegate.listObjectWillChange(this, _oldObject, _objectIn);
		{
			clearCurrentListsItem(_index);
			// Passing null just empties the slot; didChange fires even when a higher-priority slot
			// keeps the overall current object unchanged.
			if (_objectIn != null) {
				currentList[_index] = _objectIn;
			}

			delegate.listObjectDidChange(this, _objectIn);
		}
	}

	public void unselectObjectForPriority(final int indexIn) {
		final int _priority = indexIn;

		// Priority 0, the persist slot, cannot be cleared here.
		if (_priority > 0) {
			clearCurrentListsItem(_priority);
		}
	}

}
