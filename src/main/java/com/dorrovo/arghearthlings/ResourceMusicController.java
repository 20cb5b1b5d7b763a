/*
 * Adds no behaviour of its own; all of it comes from MusicController.
 */
package com.dorrovo.arghearthlings;

class ResourceMusicController extends MusicController {}
