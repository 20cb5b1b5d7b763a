/*
 * Holds a demo playback's id, which AEDemosViewController turns into one list row.
 */
package com.dorrovo.arghearthlings;

public class AEGameAutopilot {
	public String id;
}
