package com.dorrovo.arghearthlings;

public class AEGameSettings {
	/**
	 * User volumes start at 0, so sound stays silent until they are set.
	 */
	public float userMusicVolume = 0;
	public float userSoundVolume = 0;
	public float systemMusicVolume = 1;
	public float systemSoundVolume = 1;
	// Values are taken from game configuration
	public float gameMusicMin = 0;
	/**
	 * Max values stay 0 until the game loader fills them.
	 */
	public float gameMusicMax = 0;
	// Values are taken from game configuration
	public float gameSoundMin = 0;
	public float gameSoundMax = 0;
	public float gameSpeed = 1;
	// Values are taken from game configuration
	public float gameSpeedMin = 0;
	public float gameSpeedMax = 0;
	public float playerSpeed = 1;
	// Values are taken from game configuration
	public float playerSpeedMin = 0;
	public float playerSpeedMax = 0;
	public float speechSpeed = 1;
	// Values are taken from game configuration
	public float speechSpeedMin = 0;
	public float speechSpeedMax = 0;
	public boolean showProgress = true;
	public boolean showTitelAndCopyright = false;
	public boolean showPlaytime = false;
	public boolean shakeToHelp = false;
	public boolean showDebugImages = false;

	/**
	 * Effective volume is user times system: 0.5 × 0.8 gives 0.4.
	 */
	public float getMusicVolume() {
		return this.userMusicVolume * this.systemMusicVolume;
	}

	public float getSoundVolume() {
		return this.userSoundVolume * this.systemSoundVolume;
	}
}
