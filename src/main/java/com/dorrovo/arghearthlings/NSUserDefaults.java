/*
 * Singleton wrapper around libGDX Preferences stored under PREFS_NAME. It loads them on first
 * access, so Gdx.app must already be available. Writes go through begin/end, which keep a nesting
 * counter. The preferences are flushed to storage only when the outermost end() brings the counter
 * back to zero. Each put method wraps itself in begin/end, so a lone put flushes at once, and puts
 * inside a caller's begin/end share one flush.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class NSUserDefaults
{
	private static final String PREFS_NAME = "com.dorrovo.arghearthlings";
	private static final AELogger LOGGER = new AELogger(NSUserDefaults.class);

	private static NSUserDefaults instance = null;

	private Preferences prefs = null;
	/**
	 * Nesting depth of open begin() calls; e.g. begin, putLong, putString, end goes 1, 2, 1, 2, 1,
	 * 0 and flushes once.
	 */
	private long dirty = 0L;

	private NSUserDefaults()
	{
		load();
	}

	private NSUserDefaults load() {
		LOGGER.debug("loadFilesFromFile " + PREFS_NAME);
		prefs = Gdx.app.getPreferences(PREFS_NAME);

		return (this);
	}

	public static NSUserDefaults sharedInstance() {
		if (instance == null) {
			instance = new NSUserDefaults();
		}

		return (instance);
	}

	public NSUserDefaults begin() {
		dirty++;
		return (this);
	}

	public NSUserDefaults end() {
		dirty--;

		// flush only when the outermost begin/end pair is closed
		if (dirty <= 0) {
			// An end() without a matching begin() drops the counter below zero; it is reset to 0
			// and still flushes.
			dirty = 0;

			LOGGER.debug("saveFilesToFile " + PREFS_NAME);
			prefs.flush();
		}

		return (this);
	}

	public boolean getBoolean(final String keyIn) {
		return (prefs.getBoolean(keyIn));
	}

	public boolean getBoolean(final String keyIn, final boolean defaultIn) {
		return (prefs.getBoolean(keyIn, defaultIn));
	}

	public float getFloat(final String keyIn) {
		return (prefs.getFloat(keyIn));
	}

	public float getFloat(final String keyIn, final float defaultIn) {
		return (prefs.getFloat(keyIn, defaultIn));
	}

	public long getLong(final String keyIn) {
		return (prefs.getLong(keyIn));
	}

	public long getLong(final String keyIn, final long defaultIn) {
		return (prefs.getLong(keyIn, defaultIn));
	}

	public String getString(final String keyIn) {
		return (prefs.getString(keyIn));
	}

	public String getString(final String keyIn, final String defaultIn) {
		return (prefs.getString(keyIn, defaultIn));
	}

	public NSUserDefaults putBoolean(final String keyIn, final boolean valueIn) {
		// The braces only mark the write that is covered by this begin/end pair.
		begin();
		{
			prefs.putBoolean(keyIn, valueIn);
		}
		end();

		return (this);
	}

	public NSUserDefaults putFloat(final String keyIn, final float valueIn) {
		begin();
		{
			prefs.putFloat(keyIn, valueIn);
		}
		end();

		return (this);
	}

	public NSUserDefaults putLong(final String keyIn, final long valueIn) {
		begin();
		{
			prefs.putLong(keyIn, valueIn);
		}
		end();

		return (this);
	}

	public NSUserDefaults putString(final String keyIn, final String valueIn) {
		begin();
		{
			prefs.putString(keyIn, valueIn);
		}
		end();

		return (this);
	}

}
