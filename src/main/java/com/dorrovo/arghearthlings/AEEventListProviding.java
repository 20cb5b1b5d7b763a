package com.dorrovo.arghearthlings;

import java.util.List;

/**
 * Any class that holds an event list has the ability to export that list, making
 * it sharable with other events and elements. This is particularly useful 
 * because states and variables and elements themselves also have the ability to
 * become part of any event list.
 *
 */
public interface AEEventListProviding {
	
	/**
	 * Retrieves the event list exported by this element.
	 * @return The event list exported by this element.
	 */
	public List<AEEvent> getEventList();

	/**
	 * Retrieves list of intefaces defined for this property.
	 * @return List of intefaces defined for this property.
	 */
	public List<String> getInterfacesList(String apply);	
}
