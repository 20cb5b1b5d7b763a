/*
 * Callback that AEFrameStack invokes for each removed finished item whose frame is non-null.
 */
package com.dorrovo.arghearthlings;

interface AEFrameStackReceiving {
	public void finishedFrame(Object frame,  boolean fireEvent);
}
