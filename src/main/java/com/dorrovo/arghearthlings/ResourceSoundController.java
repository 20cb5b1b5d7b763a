/*
 * Adds no members; all sound handling comes from OpenALSoundController.
 */
package com.dorrovo.arghearthlings;

class ResourceSoundController extends OpenALSoundController {}
