/*
 * Plain data for a cast: a headline, resource name and ordered units.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

public class AECast {

	String headline;
	String resName;
	List<AECastUnit> units = new ArrayList<AECastUnit>();

}
