package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface variant of AECommonHitMatch that adds the events it fires.
 */
class AEHitInterfaceMatch extends AECommonHitMatch {
	/**
	* ``firesEvents`` are communication events for this ``touchEvents``
	*/
	public List<Object> firesEvents = new ArrayList<Object>();
}
