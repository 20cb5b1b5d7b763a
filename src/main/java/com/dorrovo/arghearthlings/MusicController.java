/*
 * Keeps a list of playing music tracks and switches between them by fading. playMusic sets a
 * fade-out on every track with a different filename and adds a new Track for the file if none
 * exists. The first track added starts without a fade-in. passTime drives each track's timing, and
 * tracks are removed through stopTrack; each new track gets this controller as its delegate.
 * maxVolume is shared state that setMaxVolume pushes to every track.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

public class MusicController implements
	MusicPlaying,
	TrackHandling
{
	private static final boolean ACTIVE = true;

	public static final long DEFAULT_MUSIC_TRANSITION_DURATION_MS = 1000L;

	public float maxVolume = 1;
	public List<Track> tracks = new ArrayList<>();

	public MusicController()
	{
	}

	public boolean doesAnyTrackHasName(final String filenameIn)
	{
		final String _filename = filenameIn;

		for (final Track it : tracks) {
			if ((it.filename.equals(_filename))) {
				return (true);
			}
		}

		return (false);
	}

	@Override
	public float getMaxVolume() {
		return (maxVolume);
	}

	AVAudioPlayer newPlayerWithFile(final String filenameIn) {
		return new AVAudioPlayer(filenameIn);
	}

	@Override
	public void passTime(final long elapsedMsIn)
	{
		final long _elapsedMs = elapsedMsIn;

		// Iterates a copy so the list may change, for example via stopTrack, while the tracks
		// advance.
		for (final Track track : new ArrayList<>(tracks)) {
			track.passTime(_elapsedMs);
		}
	}

	@Override
	public void pauseMusic()
	{
		for (final Track track : tracks) {
			track.pause();
		}
	}

	@Override
	public void playMusic(final String filenameIn, final long fadeOutDurationInMsIn, final long fadeInDurationInMsIn)
	{
		playMusic(filenameIn, fadeOutDurationInMsIn, fadeInDurationInMsIn, 0L);
	}

	@Override
	public void playMusic(final String filenameIn, final long fadeOutDurationInMsIn, final long fadeInDurationInMsIn, final long initalMsIn)
	{
		final long _initalMs = initalMsIn;
		final long _fadeOutDurationInMs = fadeOutDurationInMsIn;
		final long _fadeInDurationInMs = fadeInDurationInMsIn;

		if (!(MusicController.ACTIVE)) {
			return;
		}

		String filename = filenameIn;

		boolean _didHandleTrack = false;
		for (final Track track : tracks) {
			// Filenames are compared with equals, so an already playing file is kept as is and
			// only the other tracks fade out.
			if (!(track.filename.equals(filename))) {
				track.fadeOut = _fadeOutDurationInMs;
			} else {
				_didHandleTrack = true;
			}
		}

		// An empty filename only fades out all tracks and starts nothing.
		if (!(filename.isEmpty())) {
			if (!_didHandleTrack) {
				final AVAudioPlayer _newplayer = newPlayerWithFile(translateResourceNameToPath(filename));
				if (_newplayer != null) {
					final Track track = new Track();

					track.delegate = this;
					track.filename = filename;
					track.initialOffset = _initalMs;
					// the very first track starts without fading in
					track.fadeIn = tracks.isEmpty() ? 0L : _fadeInDurationInMs;

					// Added before setPlayer, so the track is already in the list when its player
					// is attached.
					tracks.add(track);

					track.setPlayer(_newplayer);
				}
			}
		}
	}

	@Override
	public void resumeMusic()
	{
		// Only the first track in the list is resumed.
		final Track _track = AEListUtils.firstObject(tracks);

		if (_track != null) {
			_track.resume();
		}
	}

	@Override
	public void setMaxVolume(final float maxVolumeIn)
	{
		maxVolume = maxVolumeIn;

		for (final Track track : tracks) {
			track.updateVolume();
		}
	}

	@Override
	public void stopTrack(final Track trackIn)
	{
		trackIn.pause();

		tracks.remove(trackIn);
	}

	String translateResourceNameToPath(final String filenameIn)
	{
		final String _name = filenameIn;

		return _name;
	}

}
