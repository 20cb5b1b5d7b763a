/*
 * Event-side subtype of AECommonHitMatches that adds no members of its own.
 */
package com.dorrovo.arghearthlings;

class AEHitEventMatches extends AECommonHitMatches {
}
