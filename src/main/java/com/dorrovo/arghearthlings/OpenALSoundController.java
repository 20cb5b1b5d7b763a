/*
 * Plays cached Noise objects sorted into named groups, where only the group named by
 * currentGroupName and the "" group are audible and every other group is held at zero volume.
 * playNoise resolves a tag to one cached Noise, adds it to its group and sets its volume.
 * setCurrentGroupName mutes the old group and raises the new one through adjustVolumeGroup, and
 * passTime advances every noise in every group and drops finished ones. The active flag gates
 * playing, stopping, per-noise volume and passTime, but not group switching.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OpenALSoundController implements SoundPlaying {
	private static final boolean ACTIVE = true;
	
	boolean active = ACTIVE;
	float soundVolume = 0;
	String currentGroupName = "";
	
	private Map<String, Noise> cache = new HashMap<>();
	/**
	 * Maps a group name to its noises; the "" entry is created in the constructor so ungrouped
	 * noises have a list from the start. The raw List type means every read casts back to Noise.
	 */
	Map<String, List> groups = new HashMap<>();
	
	OpenALSoundController () {
		List<Noise> mutedGroup = new ArrayList<>();
		this.groups.put("", mutedGroup);
	}
	
	@Override
	public void disable () {
		this.active = false;
	}
	
	
	@Override
	public void setActive (boolean newValue) {
		this.active = newValue;
	}
	
	
	@Override
	public void enable () {
		this.active = true;
	}
	
	
	@Override
	public void loudGroup (String groupName) {
		this.adjustVolumeGroup(groupName, this.soundVolume);
	}
	
	
	@Override
	public void setCurrentGroupName (String newGroup) {
		// The null checks let a caller pass null to mute the current group without raising another
		// one.
		if (this.currentGroupName != null) this.silentGroup(this.currentGroupName);
		this.currentGroupName = newGroup;
		if (this.currentGroupName != null) this.loudGroup(this.currentGroupName);
	}
	
	
	public List ensureGroup (String groupName) {
		List group = this.groups.get(groupName);
		if (group == null) {
			group = new ArrayList();
			this.groups.put(groupName, group);
		}
		return group;
	}
	
	@Override
	public void passTime (long elapsedMillis) {
		if (!this.active) return;
		// Finished noises are collected and removed after each group's loop, because removing
		// inside the for-each would throw ConcurrentModificationException; clearing per group
		// keeps one group's dead list from touching the next.
		List<Noise> dead = new ArrayList<>();
		for (String g : this.groups.keySet()) {
			List<Noise> noises = this.groups.get(g);
			for (Noise noise : noises) {
				noise.movePosition(elapsedMillis);
				if (noise.isDead()) dead.add(noise);
			}
			noises.removeAll(dead);
			dead.clear();
		}
	}


	
	@Override
	public void playNoiseEmpty (String tag, float volume) {
		this.playNoise(
			this.translateResourceNameToPath(tag),
			"",
			volume
		);
	}
	
	
	@Override
	public void playNoise2 (String resourceName, float volume) {
		this.playNoise(this.translateResourceNameToPath(resourceName), this.currentGroupName, volume);
	}
	
	
	@Override
	public void playNoise (String tag, String groupName, float volume) {
		if (!this.active) return;
		// A zero volume returns before the null check, so a null tag with volume 0 does not throw.
		if (volume == 0) return;

		if (tag == null || tag.contains("/null")) {
			throw new AEInvalidParameterException("Failed to play noise named '" + tag + "'.");
		}
		tag = this.translateResourceNameToPath(tag);
		List group = this.ensureGroup(groupName);
		Noise noise;
		tag = tag.replace(".caf", ".wav");
		if (this.cache.containsKey(tag)) {
			noise = this.cache.get(tag);
		} else {
			noise = new Noise(tag);
			this.cache.put(tag, noise);
		}
		// The cached instance is reused, so one Noise object can sit in several groups, but only
		// once in any one group.
		if (!group.contains(noise)) group.add(noise);
		noise.setVolume(this.soundVolume * volume);
		// A noise in a group other than the current one starts at zero so it stays silent until
		// setCurrentGroupName raises its group; the "" group and the current group get soundVolume
		// scaled by the caller's volume, e.g. 0.8 × 0.5 = 0.4.
		if (groupName.isEmpty()) {
			noise.setVolume(this.soundVolume * volume);
		} else if (!groupName.equals(this.currentGroupName)) {
			noise.setVolume((float)0.0);
		} else {
			noise.setVolume(this.soundVolume * volume);
		}
		noise.play();
	}
	
	
	@Override
	public void volumeNoise (String path, float newTargetVolume, String groupName) {
		if (!this.active) return;
		String tag = this.translateResourceNameToPath(path);
		List noises = this.ensureGroup(groupName);
		for (Object noiseObject : noises) {
			Noise noise = (Noise)noiseObject;
			if (noise.getFilename().equals(tag)) {
				noise.setVolume(newTargetVolume);
			}
		}
	}
	
	
	@Override
	public void adjustVolumeGroup (String groupName, float max) {
		List noises = this.groups.get(groupName);
		if (noises == null) return;
        for (Object noiseObject : noises) {
            Noise noise = (Noise)noiseObject;
            // Every noise in the group gets the smaller of soundVolume and max, replacing any
            // per-noise volume; loudGroup passes soundVolume and silentGroup passes 0. Example:
            // soundVolume 0.8 and max 0.5 give 0.5.
            noise.setVolume(Math.min(this.soundVolume, max));
        }
	}
	
	
	public double currentGroupVolume (String groupName) {
		// Null, "" or the current name count as audible and report soundVolume, matching the
		// volumes playNoise assigns; any other group reports 0.
		if (groupName == null || groupName.isEmpty() || this.currentGroupName.equals(groupName)) {
			return this.soundVolume;
		}
		return 0;
	}
	
	@Override
	public void silentGroup (String groupName) {
		this.adjustVolumeGroup(groupName, (float)0.0);
	}
	
	
	public void preload (String filename) {
		// The cache key is the filename exactly as given, while playNoise looks up keys after its
		// .caf-to-.wav substitution, so a preloaded entry is reused only when those strings match.
		Noise noise = new Noise(filename);
		this.cache.put(filename, noise);
	}
	

	@Override
	public void stopNoise (String path, String groupName) {
		if (!this.active) return;
		String resourceName = this.translateResourceNameToPath(path);
		List noises = this.ensureGroup(groupName);
		for (Object obj : noises) {
			Noise noise = (Noise)obj;
			if (noise.getFilename().equals(resourceName)) {
				// Stopping only zeroes the volume of matching noises; they stay in the group and
				// in the cache.
				noise.setVolume((float)0.0);
			}
		}
	}
	
	
	public void pause () {
		
	}


	@Override
	public void resume () {
		
	}
	
	
	@Override
	public long releaseAllUnusedPlaysers () {
		return 0;
	}
	
	
	String translateResourceNameToPath (String resourceName) {
		return resourceName;
	}
}
