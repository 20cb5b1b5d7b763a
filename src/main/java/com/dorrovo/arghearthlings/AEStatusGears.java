/*
 * An animated gear indicator that cycles through six sprites, one frame per 100 ms, while visible.
 * Visibility is reference-counted: each show raises a counter and each hide lowers it, and the
 * indicator hides only when the counter reaches zero. draw adds its time argument to the animation
 * clock before picking a frame, so that argument is treated as the time elapsed since the last
 * draw. Nothing is drawn until setOffset gives a position.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

public class AEStatusGears implements AEDrawing {
    
    //--------------- Public Static Immutable Fields
    
    public static final int C_GEARS_FRAME_DURATION = 100;
    public static final int C_GEARS_Z_ORDER = 2009;
    
    //--------------- Static Fields > Logger
    
    private static final AELogger LOGGER = new AELogger(AEStatusGears.class);
    
    //--------------- Instance Fields
    
    private AEPoint offset;
    private List<AESprite> sprites = new ArrayList<>();
    private boolean visible = false;
    private long visibilityStack = 0;
    private int currentIndex = 0;
    /**
     * Starts one frame duration in; show resets it to 0.
     */
    private long currentTime = C_GEARS_FRAME_DURATION;
    
    //--------------- Constructors
    
    AEStatusGears() {
        final String[] frameNames = new String[]{
            "gear1_25x24_36dpi",
            "gear5_25x24_36dpi",
            "gear2_25x24_36dpi",
            "gear6_25x24_36dpi",
            "gear3_25x24_36dpi",
            "gear4_25x24_36dpi",
        };
        // Each frame is resolved to an asset path, built into a sprite and given the gears' depth
        // of 2009.
        for (int n = 0; n < 6; n++) {
            final String path = AEAsset.lookupAssetPath(frameNames[n]);
            final AESprite s = new AESpriteBuilder().withPath(AEAsset.formatResource(path)).build();
            s.setDepth(C_GEARS_Z_ORDER);
            sprites.add(s);
        }
    }
    
    //--------------- Public Methods
    
    public void countDownTimer(long time) {
        if (visible) {
            currentTime += time;
            // Frame index from the accumulated time: 350 ms gives 350 / 100 = 3, the fourth frame,
            // and 650 gives 6 % 6 = 0, wrapping back to the first frame.
            final int i = (int)((currentTime / C_GEARS_FRAME_DURATION) % sprites.size());
            if (currentIndex != i) {
                currentIndex = i;
            }
        }
    }
    
    //--------------- Public Methods > overwrites AEDrawing
    
    @Override
    public void draw(AEScreen screen, long time) {
        if (visible && offset != null) {
            countDownTimer(time);
            screen.addSprite(sprites.get(currentIndex), offset);
        }
    }
    
    public AESize getSize() {
        // A fixed 24x24, independent of the loaded sprites' sizes.
        return new AESize(24, 24);
    }
    
    public void hide() {
        visibilityStack--;
        // Extra hide calls cannot push the counter below zero, so a later show makes the indicator
        // visible again.
        if (visibilityStack <= 0) {
            visibilityStack = 0;
            visible = false;
        }
        LOGGER.debug("visibilityStack " + visibilityStack);
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    public void setOffset(AEPoint p) {
        offset = p;
    }
    
    public void show() {
        // Every show restarts the animation at the first frame, nested shows included.
        currentTime = 0;
        visibilityStack++;
        visible = true;
    }
    
}
