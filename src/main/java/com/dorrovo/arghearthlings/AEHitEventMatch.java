/*
 * Event-side subtype of AECommonHitMatch that adds no members of its own.
 */
package com.dorrovo.arghearthlings;

class AEHitEventMatch extends AECommonHitMatch {
}
