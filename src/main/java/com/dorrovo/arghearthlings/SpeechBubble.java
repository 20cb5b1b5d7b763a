/*
 * Draws a speech bubble, its pointer sprite (zipfel) and word-wrapped text, fading in and out over
 * APPEARANCE_DURATION_MILLIS. showWithText collapses spaces, takes colour-coded textures from
 * per-instance caches and starts a fade-in, and hide starts a fade-out. updatePlaytime moves alpha
 * along direction and fires onDidAppear or onDidDisappear when a fade completes, while draw
 * renders only while alpha is positive. follow registers an observer on the speaker's onMove so
 * speakerDidMove recomputes zipfelPos.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;
import java.util.Map;

class SpeechBubble implements AEDrawing {
	/**
	 * A full fade between 0 and 1 alpha takes this long; see updatePlaytime.
	 */
	static final int APPEARANCE_DURATION_MILLIS = 330;

    static final int BUBBLE_DEPTH = 2000;
    static final int ZIPFEL_DEPTH = 2001;
    static final int TEXT_DEPTH = 4002;
    
    static final float FONT_SIZE = 14.0f;
    static final String DEFAULT_FONT_NAME = "ChalkboardSE-Light";

    /**
     * The view the speech bubble is pointing at.
     */
    AESceneElement speaker;
    
    AEObservers onDidAppear;
    AEObservers onDidDisappear;
    
    /**
     * The text displayed in the speechbubble.
     */
    String label;
    
    /**
     * The bounds of the label frame.
     */
    AEBounds bounds;
    
    /**
     * The texture that renders the speechbubble itself.
     */
    AESprite bubble;
    
    /**
     * The little zipfel that points to the speaker.
     */
    AESprite zipfel;
    
    /**
     * Horizontal position of the zipfel relative to the screen.
     */
    float zipfelPos;
    
    AESprite speechBubbleView;
    
    /**
     * The current transparency of the bubble.
     */
    double alpha;

    boolean hidden;
    
    Object actionReference;
    
    AEScene scene;
    
    private Map<String, AESprite> bubbleCache;
    private Map<String, AESprite> zipfelCache;
    
    
    SpeechBubble () {
    	this.direction = 0;
    	this.onDidAppear = new AEObservers();
    	this.onDidDisappear = new AEObservers();
    	this.bounds = AEBounds.ZERO;
    	this.alpha = 1.0;
    	this.hidden = true;
    	this.scene = null;
    	this.bubbleCache = new HashMap<>();
    	this.zipfelCache = new HashMap<>();
	}
    
    
    /**
     * Each texture path is loaded once per cache; the pivot is the sprite's centre with y replaced
     * by 0.
     */
    private AESprite loadFromCache (Map<String, AESprite> cache, String texturePath) {
    	AESprite result = cache.get(texturePath);
    	if (result == null) {
			String resourcePath = AEAsset.lookupAssetPath(texturePath);
			resourcePath = AEAsset.formatResource(resourcePath);
    		result = new AESpriteBuilder()
					.withPath(resourcePath)
					.build();
    		result.setPivot(result.center().withY(0.0));
    		cache.put(texturePath, result);
		}
    	return result;
	}
    
    
    public void adjustLabelFrame (AELabel label, String text, AEBounds newBounds) {
    	this.bounds = newBounds;
    }
    
    
    public void clear () {
        this.unfollow();
    }
    
    
    public void draw(AEScreen screen, long elapsedMillis) {
    	// Nothing is drawn until showWithText has loaded a bubble sprite, or while the bubble is
    	// fully faded.
    	if (this.alpha > 0 && this.bubble != null) {
    		// The bubble is placed at half the screen width, 3% of its own height below y 0.
    		AEPoint bubble_frame_origin = new AEPoint(
                screen.getSize().getW() / 2,
                -0.03f * this.bubble.getSize().getH()
            );
            screen.addSprite(this.bubble, bubble_frame_origin.floor())
                .withDepth(BUBBLE_DEPTH).withAlpha(this.alpha);
            // The zipfel's x is recomputed here as the speaker's location plus the scene offset,
            // and it sits at 90% of the bubble height.
            if (this.speaker != null && !this.speaker.isHidden()) {
                double x = this.speaker.getLocation().getX();
                x += this.scene.getSceneOffset().getX();
                screen.addSprite(this.zipfel, new AEPoint(x, 0.9f * this.bubble.getSize().getH()))
                    .withDepth(BUBBLE_DEPTH).withAlpha(this.alpha);
            }
            
            // Text width is limited to the narrower of bubble and screen;
            // drawable_horizontal_space is the screen width left beside the bubble, never below 0.
            double width = Math.min(this.bubble.getSize().getW(), screen.getSize().getW());
            double drawable_horizontal_space = Math.max(
            	0, screen.getSize().getW() - this.bubble.getSize().getW());
            
            AESize max_size = new AESize(width, this.bubble.getSize().getH());
            AESize measured_size = screen.calculateSize(this.label, screen.bubbleFont, max_size.getW());
            
            // The text position is half the spare screen width across and half the bubble height
            // left after the text down. Example: screen 1024, bubble 600×43 and text 300×20 give
            // (212, 11.5), floored to (212, 11).
            AEPoint frame = new AEPoint(screen.getSize().getW(), this.bubble.getSize().getH())
            	.shift(measured_size.asPoint().negate());
            AEPoint centered_frame = new AEPoint(drawable_horizontal_space, frame.getY())
            	.divide(2.0);
            screen.addText(this.label, centered_frame.floor(), 1.0f)
        		.withDepth(TEXT_DEPTH)
        		.withColor(Color.BLACK)
        		.withOutline(false)
        		.withMaxWidth(max_size.getW())
        		.withWordwrap(true)
        		.withAlpha(this.alpha)
        		.withSize(AETextSize.BUBBLE);
    	}
    }
    
    
    public void follow (final AESceneElement view) {
        // Unfollowing first means the bubble listens to at most one speaker's onMove at a time.
        this.unfollow();
        this.speaker = view;
        if (view != null) {
        	// The observer is registered with this bubble as its target, the same object unfollow
        	// passes to unregisterObserver.
        	view.onMove.registerObserver(new AEObserver<SpeechBubble> (this) {
				@Override
				void process(SpeechBubble target, Object source) {
					target.speakerDidMove(SpeechBubble.this.speaker);
				}
        	});
        }
    }
    
    
    public String formatTextureBubbleWithColorCode (String colorCode) {
    	String result;
    	result = "speechBubble_{}_600x43_72dpi.png";
        result = AEUtils.format(result, colorCode);
        return  result;
    }
    
    
    public String formatTextureZipfelWithColorCode (String colorCode) {
    	String result;
    	result = "speechBubble-zipfel_{}_12x15_72dpi.png";
        result = AEUtils.format(result, colorCode);
        return  result;
    }
    
    
    public void hide () {
    	// direction -1 makes updatePlaytime fade out; alpha is not changed here.
    	this.direction = -1;
    	LOGGER.debug("hide. direction: " + this.direction);
    }
    
    
    public boolean isVisible () {
        return !this.hidden && this.alpha > 0.0;
    }
    
    
    public void reset () {
    	// Jumps straight to transparent without firing onDidDisappear, and leaves hidden
    	// unchanged.
    	this.alpha = 0.0;
    	this.direction = 0;
    	LOGGER.debug("reset. direction: " + this.direction + " alpha " + this.alpha);
    }
    

    public void setZipfelPos (float x) {
    	this.zipfelPos = x;
	}
    
    
    public void show () {
    	this.direction = 1;
    	LOGGER.debug("show. direction: " + this.direction);
    }
    
    
    public void showWithText (String text) {
        this.showWithText(text, (AESceneElement)null, true);
    }
    
    
    public void showWithText (String label, AESceneElement speaker, boolean animated){
        String colorCode = null;
        if (speaker != null) {
            colorCode = speaker.colorCode;
            this.follow(speaker);
        }
        this.showWithText(label, colorCode, animated);
    }
    
    
    public void showWithText (String label, String colorCode, boolean animated) {
    	int recursionPreventionCounter = 1000;
        // replaceAll collapses every run of spaces in one pass, so the loop normally runs once;
        // the counter caps it.
        while (label.contains("  ") && recursionPreventionCounter > 0) {
        	label = label.replaceAll(" +", " ");
        	recursionPreventionCounter--;
        }
        // Only an empty label fades the bubble out; a lone space survives collapsing and is still
        // shown.
        if (label.isEmpty()) {
        	this.hide();
        	return;
        }
        // A missing colour code, including a speaker without one, falls back to c1.
        if (colorCode == null || colorCode.isEmpty()) {
            colorCode = "c1";
        }

    	this.bubble = this.loadFromCache(this.bubbleCache, this.formatTextureBubbleWithColorCode(colorCode));
    	this.zipfel = this.loadFromCache(this.zipfelCache, this.formatTextureZipfelWithColorCode(colorCode));
        this.label = label;
        this.show();
    }
    
    
    public void speakerDidMove (AESceneElement speaker) {
    	if (this.speaker == null) {
    		return;
    	}
        double x = speaker.getLocation().getX();
        x += this.scene.getSceneOffset().getX();
        // The speaker's screen x less ZIPFEL_SHIFT_LEFT, truncated: a location of 120.7 with
        // offset -20 gives 100.7 - 33 = 67.7, stored as 67.
        this.zipfelPos = (long) (x - ((double) ZIPFEL_SHIFT_LEFT));

    }
    
    
    public void unfollow () {
        AESceneElement forSaking = this.speaker;
        if (forSaking != null) {
            forSaking.onMove.unregisterObserver(this);
            this.speaker = null;
        }
    }


	static final int ZIPFEL_SHIFT_LEFT = 33;

	float direction = 0;
	
	
	private static final AELogger LOGGER = new AELogger(SpeechBubble.class);


	public void updatePlaytime(long elapsedMillis) {
    	// direction 0 means no fade is in progress.
    	if (this.direction != 0) {
			// Alpha moves by elapsed/330 per call in the direction's sign, so 110 ms of fading in
			// from 0 gives about 0.33; hidden turns true once alpha reaches 0.
			this.alpha += elapsedMillis / (float)APPEARANCE_DURATION_MILLIS * this.direction;
			this.hidden = this.alpha <= 0;
			// Overshoot is clamped to 1 or 0 and direction cleared before firing, so each fade
			// fires its event once and observers see the finished state.
			if (this.direction > 0 && this.alpha >= 1.0) {
				this.alpha = 1.0;
				this.direction = 0;
				this.onDidAppear.fire();
			} else if (this.direction < 0 && this.alpha <= 0.0) {
				this.alpha = 0.0;
				this.direction = 0;
				this.onDidDisappear.fire();
			}
    	}
	}
}
