/*
 * Common supertype for the named and coordinate touch commands; it adds nothing.
 */
package com.dorrovo.arghearthlings;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class AEAutopilotTouch extends AEAutopilotCommand { }
