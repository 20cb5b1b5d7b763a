/*
 * Wraps a libGDX Sound loaded from the "game/" internal folder at the path that
 * AEAsset.lookupAssetPath resolves. If the lookup fails, the load is logged and instance stays
 * null, and play and setVolume then do nothing. ttl counts idle milliseconds as a negative number:
 * play resets it to 0, movePosition lowers it while not playing, and isDead reports when it
 * reaches -NOISE_MAX_IDLE_TIME. assignFrom copies only the filename, not the loaded Sound.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

class Noise
{
	public static final int NOISE_MAX_IDLE_TIME = 5000;

	boolean loaded;
	/**
	 * Zero or negative idle time in milliseconds, clamped at -NOISE_MAX_IDLE_TIME; e.g. two 3000
	 * ms steps give -3000, then -5000, which counts as dead.
	 */
	double ttl;
	long position = 0;
	float volume = 0;
	private String filename;
	private Sound instance;
	/**
	 * Id of the most recent play(), which setVolume uses to target that playback.
	 */
	private long soundId;

    Noise(final String filenameIn) {
		this.filename = filenameIn;

		instance();
    }

	private Sound instance() {
		if (this.instance == null) {
			String _data = AEAsset.lookupAssetPath(filename);
			if (_data != null) {
				FileHandle handle = Gdx.files.internal("game/" + _data);

				this.instance = Gdx.audio.newSound(handle);
			} else {
				Gdx.app.log("Resource", "Failed to load " + this.filename);
			}
		}

		return (this.instance);
	}

	public void assignFrom(final Noise otherIn)
	{
		final Noise _other = otherIn;

		this.filename = _other.filename;
	}

    public long getCurrentPosition() {
    	return 0;
    }

	public String getFilename() {
		return (filename);
	}

    public boolean isDead() {
		return (ttl <= NOISE_MAX_IDLE_TIME * -1);
	}

	public boolean isExisting() {
		return this.instance != null;
	}

	public boolean isPlaying() {
		return this.instance != null;
	}

	public void movePosition(final double elapsedMsIn)
	{
		final double _elapsedMs = elapsedMsIn;

		if (isPlaying()) {
			ttl = 0;
		} else {
			ttl -= _elapsedMs;

			if (ttl < NOISE_MAX_IDLE_TIME * -1) {
				ttl = NOISE_MAX_IDLE_TIME * -1;
			}
		}

		position = getCurrentPosition();
	}

	public void pause() {
		if (isPlaying()) {
		}
	}

	public void play() {
		ttl = 0;

		if (!isExisting()) {
			return;
		}

		// The stored volume is applied at the start of each playback.
		this.soundId = this.instance().play(volume);
	}

	public void setVolume(final float volumeIn)
	{
		if (!(isExisting())) {
			return;
		}

		// The last play() gets the volume at once, and the next play() starts with it.
		this.volume = volumeIn;
		this.instance.setVolume(this.soundId, volumeIn);
	}

	public void stop()
	{
		if (isPlaying()) {
			// libGDX Sound.stop() without an id stops every playing instance of this sound.
			this.instance().stop();
			this.ttl = 0;
		}

		position = 0;
	}

}
