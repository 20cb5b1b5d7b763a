/*
 * Controls one audio player's volume over time for a fade-in or fade-out. passTime advances
 * whichever fade is active, and updateVolume turns its progress into a 0..1 level scaled by the
 * delegate's maximum volume. When a fade-out completes, the delegate is asked to stop the track.
 * Each fade setter clears the other fade, so at most one is active.
 */
package com.dorrovo.arghearthlings;

public class Track {
    /**
     * -1 marks a fade as inactive; any period of zero or more counts as active, since the checks
     * use >.
     */
    public static long DEFAULT_UNEFFECTIVE_FADE_VALUE = -1;
    TrackHandling delegate;
    AVAudioPlayer player;
    String filename;
    long initialOffset = 0;
    long fadeIn = DEFAULT_UNEFFECTIVE_FADE_VALUE;
    long fadeOut = DEFAULT_UNEFFECTIVE_FADE_VALUE;
    long fadeInCounter = 0;
    long fadeOutCounter = 0;

    public boolean isPlaying() {
        return ((!(player == null)) && player.isPlaying());
    }

    public void passTime(long delta) {
        if (!isPlaying()) return;
        // Fade-out takes precedence over fade-in.
        if (fadeOut > DEFAULT_UNEFFECTIVE_FADE_VALUE) {
            fadeOutCounter += delta;
            // Once the fade-out period is exceeded, the counter is clamped and the delegate stops
            // the track; the return skips the volume update.
            if (fadeOutCounter > fadeOut) {
                fadeOutCounter = fadeOut;
                delegate.stopTrack(this);
                return;
            }
        } else if (fadeIn > DEFAULT_UNEFFECTIVE_FADE_VALUE) {
            fadeInCounter += delta;
            if (fadeInCounter > fadeIn) {
                fadeInCounter = fadeIn;
            }

        }
        updateVolume();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.play();
    }

    public void setFadeIn(long period) {
        fadeIn = period;
        fadeInCounter = 0;
        fadeOut = DEFAULT_UNEFFECTIVE_FADE_VALUE;
        fadeOutCounter = 0;
        updateVolume();
    }

    public void setFadeOut(long period) {
        fadeIn = DEFAULT_UNEFFECTIVE_FADE_VALUE;
        fadeInCounter = 0;
        fadeOut = period;
        fadeOutCounter = 0;
        updateVolume();
    }

    /**
     * Drops any current player. A non-null replacement starts muted at initialOffset, gets the
     * current fade volume and then plays.
     */
    public void setPlayer(AVAudioPlayer player) {
        if (!(this.player == null)) {
            this.player = null;
        }
        if (!(player == null)) {
            this.player = player;
            this.player.setVolume(0);
            this.player.setCurrentTime(initialOffset);
            updateVolume();
            resume();
        }
    }

    public void setTransitionVolume(float volume) {
        // The volume is clamped to 0..1 and scaled by the maximum: 0.5 with a maximum of 0.8 sets
        // 0.4.
        if (volume < 0) volume = 0;
        if (volume > 1) volume = 1;
        float v = volume * delegate.getMaxVolume();
        if ((!(this.player == null)) && (this.player.getVolume() != v)) {
            this.player.setVolume(v);
        }
    }

    public void updateVolume() {
        // A zero-length fade-in means full volume at once and avoids dividing by zero. A fade-in
        // of 1000 with its counter at 250 gives 0.25; a fade-out at the same point gives 0.75.
        if (fadeIn > DEFAULT_UNEFFECTIVE_FADE_VALUE)
            setTransitionVolume((fadeIn == 0) ? 1 : (float) fadeInCounter / fadeIn);
        if (fadeOut > DEFAULT_UNEFFECTIVE_FADE_VALUE)
            setTransitionVolume((fadeOut == 0) ? 0 : ((float) fadeOut - fadeOutCounter) / fadeOut);
    }
}
