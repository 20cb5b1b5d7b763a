/*
 * Wraps one libGDX Music looked up by asset name and loaded from the internal game folder, looping
 * and silent until a volume is set. Times pass in and out in milliseconds and are converted to the
 * seconds libGDX uses. After dispose the instance is null, so every other method would then fail.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

class AVAudioPlayer {

    private Music instance;

    AVAudioPlayer(final String filename) {
        String path = AEAsset.lookupAssetPath(filename);
        // The looked-up path is taken relative to game/ inside the internal assets.
        FileHandle file = Gdx.files.internal("game/" + path);
        
        instance = Gdx.audio.newMusic(file);
        // Starts at zero volume, so nothing is heard until setVolume raises it.
        instance.setVolume(0.0f);
        instance.setLooping(true);
    }

    public void dispose () {

        instance.dispose();
        instance = null;
    }

    /**
     * @return the currentTime
     */
    public long getCurrentTime() {
        // Seconds times 1000, floored; e.g. 2.3456 s becomes 2345 ms.
        return (long)Math.floor(instance.getPosition() * 1000);
    }

    /**
     * @return the volume
     */
    public float getVolume() {
        return instance.getVolume();
    }

    /**
     * @return if is playing
     */
    public boolean isPlaying() {

        return instance.isPlaying();
    }

    public void pause() {
        instance.pause();
    }

    public void play() {

        instance.play();
    }

    /**
     * @param currentTime the currentTime to set
     */
    public void setCurrentTime(final long currentTime) {
        // Milliseconds to seconds, e.g. 1500 becomes 1.5 s.
        instance.setPosition(currentTime / 1000.0f);
    }

    /**
     * @param volume the volume to set
     */
    public void setVolume(float volume) {
        // The volume is only pushed to libGDX when it differs from the current one under
        // Float.compare, so repeated equal values cost nothing.
        if (0 != Float.compare(volume, instance.getVolume())) {
            instance.setVolume(volume);
        }
    }
}
