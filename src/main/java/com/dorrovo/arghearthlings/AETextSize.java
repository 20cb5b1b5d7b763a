/*
 * Named text size categories; the constants carry no values.
 */
package com.dorrovo.arghearthlings;

public enum AETextSize {
	DEFAULT,
	CAPTION,
    LIST,
    CREDITS,
	BUBBLE
}
