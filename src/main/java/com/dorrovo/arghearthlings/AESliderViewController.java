/*
 * Draws a horizontal slider with a numeric label and turns horizontal drags into a value between
 * min and max, passing each new value to the onSlide observers. update rebuilds the rails
 * rectangle, the grip position and the label from the screen size and the current value, and draw
 * renders those fields. draw therefore shows the geometry from the latest update. touchMove reads
 * railsBounds to turn the drag x position into a value, so it relies on update having run at least
 * once.
 */
package com.dorrovo.arghearthlings;

class AESliderViewController extends AECaptionViewController {
    
    //--------------- Static Fields > Logger

    private static final AELogger LOGGER = new AELogger(AESliderViewController.class);
    
    //--------------- Fields
    
    public final AEObservers onSlide = new AEObservers();
    
    public AESprite grip = null;
    /**
     * gripPos and railsBounds stay zero until the first update call fills them in.
     */
    public AEPoint gripPos = AEPoint.zero();
    
    public AESprite rails = null;
    public AEBounds railsBounds = AEBounds.ZERO;
    
    /**
     * Text form of value, rebuilt by update and rounded down to one decimal.
     */
    public String label = "1.0";
    public double value = 1.0;
    public double min = 0.5;
    public double max = 10.0;
    
    //--------------- Constructors
    
    AESliderViewController(String name) {
        super(name);
        grip = new AESpriteBuilder().withPath("game/effects/hitPoint_Hand_Halo_144dpi@2x.png").build();
        rails = new AESpriteBuilder().withPath("game/dev/white.png").build();
    }
    
    //--------------- Public Methods > overwrites AECaptionViewController
    
    @Override
    public void draw(AEScreen screen, long time) {
        super.draw(screen, time);
        
        final double screenH = screen.getSize().getH(), screenW = screen.getSize().getW();
        AESize tsize = screen.calculateSize(label);
        // Centers the label horizontally at 40% of the screen height by shifting the anchor back
        // by half its measured text size.
        screen.addText(label, new AEPoint(screenW * 0.5, screenH * 0.4).shift(tsize.center().negate()), 1.0f).withDepth(5000);

        // The rails sprite is stretched to railsBounds and drawn at one third opacity; the grip
        // gets a higher depth (5010) than the rails and label (5000).
        screen.addSprite(rails, railsBounds.center()).withBounds(railsBounds).withDepth(5000).withAlpha(0.33);
        screen.addSprite(grip, gripPos).withZoom(0.5).withDepth(5010);
    }
    
    @Override
    public void touchDown(AETapEvent tap) {
        super.touchDown(tap);
        
        LOGGER.debug("touchDown");
    }

    @Override
    public void touchMove(AETapEvent tap) {
        super.touchMove(tap);
        
        // Only drags inside the canvas bounds change the value.
        if (getCanvasBounds().contains(tap.device.drag)) {
            // Fraction of the rails width covered by the drag: with rails from x 80 and width 640,
            // a drag at x 400 gives 0.5; with min 0.5 and max 10 the value becomes 0.5 * 9.5 + 0.5
            // = 5.25, and drags left of the rails clamp to min.
            final double progress = (tap.device.drag.getX() - railsBounds.origin.getX()) / railsBounds.size.getW();
            value = Math.max(min, Math.min(max, progress * (max - min) + min));
            // Fires on every in-bounds move, even when the clamped value has not changed.
            onSlide.fire(value);
        }
    }
    
    @Override
    public void touchUp(AETapEvent tap) {
        super.touchUp(tap);

        LOGGER.debug("touchup");
    }

    @Override
    public void update(AEScreen screen, long time) {
        super.update(screen, time);
        final double insetH = screen.getSize().getH() * 0.1;
        final double insetW = screen.getSize().getW() * 0.1;
        // The slider spans 80% of each screen dimension, leaving a 10% inset on both sides.
        final double sliderH = screen.getSize().getH() - 2.0 * insetH;
        final double sliderW = screen.getSize().getW() - 2.0 * insetW;
        final double vlimit = Math.max(min, Math.min(max, value));

        // Fraction 0 to 1 of the clamped value between min and max, used to place the grip.
        final double progress = (vlimit - min) / (max - min);

        // On an 800x600 screen: insets 80 and 60, slider 640 by 480, rails at y 336 with height
        // 24; the grip y of 480 * 0.725 = 348 is the vertical middle of the rails.
        railsBounds = new AEBounds(insetW, sliderH * 0.7, sliderW, sliderH * 0.05);
        gripPos = new AEPoint(insetW + sliderW * progress, sliderH * 0.725);
        // Rounds down to one decimal: 5.25 becomes floor(52.5) / 10 = 5.2, shown as "5.2".
        label = String.valueOf(Math.floor(vlimit * 10.0) / 10.0);
    }
    
}
