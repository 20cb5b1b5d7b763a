/*
 * Adds no fields to the zoom command; only its type distinguishes it.
 */
package com.dorrovo.arghearthlings;

public class AESetZoomDeltaActionCommand extends AESetZoomActionCommand {

}
