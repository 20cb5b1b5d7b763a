/*
 * Shows one touch-feedback icon. showIconType loads the sprite for a type and starts a 1000 ms
 * countdown. Each draw call, given the frame delta, adds the sprite to the screen and counts down
 * until hide. setInfinity restarts the countdown at either Integer.MAX_VALUE or 1000 ms.
 */
package com.dorrovo.arghearthlings;

public class AETouchpoint {
    private static final AELogger LOGGER = new AELogger(AETouchpoint.class);
    
    private static final int C_TOUCHPOINT_ANIMATION_DURATION = 1000;
    private static final int C_TOUCHPOINT_INFINITIY_DURATION = Integer.MAX_VALUE;
    private static final int C_TOUCHPOINT_Z_ORDER            = 3000;
    
    private long currentTime = 0;
    private AESprite currentImage = null;
    private AEPoint screenPos;
    private double alpha;
    
    
    public void draw(AEScreen screen, long diff) {
        if (currentTime > 0 && screenPos != null) {
            // Alpha stays full in the first half and fades linearly over the last 500 ms: with 250
            // ms left it is 0.5. It is computed before diff is subtracted, so each frame uses the
            // time left at its start.
            alpha = Math.min(1.0f, ((float) currentTime) / C_TOUCHPOINT_ANIMATION_DURATION * 2.0f);
            currentTime -= diff;
            
            screen.addSprite(currentImage, screenPos).withAlpha(alpha);
            // Landing exactly on 0 skips hide, but the currentTime > 0 check stops drawing anyway.
            if (currentTime < 0) {
                hide();
            }
        }
    }
    
    public void hide() {
        this.currentTime = 0;
        this.alpha = 0;
    }
    
    public void setCurrentImage(AESprite img) {
        // The previous sprite is disposed before it is replaced. img must not be null, because
        // setDepth is called on it.
        if (currentImage != null) {
            currentImage.dispose();
        }
        
        currentImage = img;
        currentImage.setDepth(C_TOUCHPOINT_Z_ORDER);
    }
    
    public void setInfinity(boolean infinity) {
        if (infinity) {
            currentTime = C_TOUCHPOINT_INFINITIY_DURATION;
        } else {
            currentTime = C_TOUCHPOINT_ANIMATION_DURATION;
        }
    }
    
    public void showAtPoint(AEPoint point) {
        showIconType(AETouchpointTypes.TOUCHPOINT_HAND, point);
    }

    public void showIconType(AETouchpointTypes type, AEPoint point) {
        String iconpath = AEAsset.lookupAssetPath(type.getRes());

        setCurrentImage(new AESpriteBuilder().withPath(AEAsset.formatResource(iconpath)).build());
        screenPos = point;
        alpha = 1;
        currentTime = C_TOUCHPOINT_ANIMATION_DURATION;
    }
}
