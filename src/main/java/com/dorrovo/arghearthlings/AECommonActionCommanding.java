/*
 * Marker interface with no members, implemented by AECommonActionCommand.
 */
package com.dorrovo.arghearthlings;

public interface AECommonActionCommanding
{

}
