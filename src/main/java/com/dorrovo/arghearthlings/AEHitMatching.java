/*
 * Empty marker interface; implementing it adds no methods to a type.
 */
package com.dorrovo.arghearthlings;

public interface AEHitMatching {
}
