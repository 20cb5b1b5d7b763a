/*
 * Contract for the sound backend: switching playback on and off, choosing which named group is
 * audible, per-noise volume and stopping, and advancing time through passTime.
 */
package com.dorrovo.arghearthlings;

interface SoundPlaying {
	void disable();
	void enable();
	void loudGroup(String name);
	void setActive(boolean active);
	void setCurrentGroupName(String newGroup);
	void silentGroup(String name);
	void passTime(long elapsedMillis);
	
	void adjustVolumeGroup(String name, float newVolume);
	void volumeNoise(String path, float newVolume, String groupName);

	void playNoise(String path, String groupName, float volume);
	void playNoise2(String path, float volume);
	void stopNoise(String path, String groupName);
	void playNoiseEmpty(String path, float volume);
	
	long releaseAllUnusedPlaysers();
	
	void pause();
	void resume();
}
