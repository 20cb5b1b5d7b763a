/*
 * Marker interface that adds no members to AESelector2.
 */
package com.dorrovo.arghearthlings;

public interface AECompleteSelector extends AESelector2
{

}
