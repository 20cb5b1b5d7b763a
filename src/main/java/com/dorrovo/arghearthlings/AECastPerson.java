/*
 * Data for one credited person: a name and their roles.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AECastPerson {

	String name;
	List<AECastRole> roles = new ArrayList<AECastRole>();

}
