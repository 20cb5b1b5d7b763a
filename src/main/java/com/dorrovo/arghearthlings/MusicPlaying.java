/*
 * Playback operations offered by MusicController: advancing time, pausing, resuming and fading
 * between music files.
 */
package com.dorrovo.arghearthlings;

interface MusicPlaying
{

	void passTime(long elapsedMsIn);

	void pauseMusic();

	void playMusic(final String filenameIn, final long fadeOutDurationInMsIn, final long fadeInDurationInMsIn);

	void playMusic(final String filenameIn, final long fadeOutDurationInMsIn, final long fadeInDurationInMsIn, final long initalMsIn);

	void resumeMusic();
}
