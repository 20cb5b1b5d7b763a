/*
 * Data for one cast unit: headline, resource name, persons, and free texts the controller joins
 * with commas.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

public class AECastUnit {

	String headline;
	String resName;
	List<AECastPerson> persons = new ArrayList<AECastPerson>();
	List<String> texts = new ArrayList<String>();

}
