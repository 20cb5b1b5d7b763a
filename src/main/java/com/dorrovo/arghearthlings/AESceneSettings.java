/*
 * Groups per-scene options: a default background-music settings object and an inventory visibility
 * flag.
 */
package com.dorrovo.arghearthlings;

class AESceneSettings {
	public AEMusicSettings  backgroundMusic	= new AEMusicSettings();
	public boolean          shouldShowInventory;}
