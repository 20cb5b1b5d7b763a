/*
 * Draws a walkable area on the screen and can mark each point of its matrix with a small sprite.
 * The constructor loads the marker sprite. draw adds the area itself at the screen offset, and
 * drawPoints turns each matrix point into screen space before placing the marker there.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

public class AEWalkArea extends AEArea implements AEDrawing {
    //region Constructors
    public AEWalkArea() {
        super();

        try {
            // If building the sprite throws NullPointerException, the error is logged and dot
            // stays null.
            dot = new AESpriteBuilder().withPath("game/effects/hitPoint_Success_Translucent_40x40_72dpi@2x.png").build();
            dot.setDepth(3000L);
        } catch (NullPointerException aE) {
            LOGGER.debug("NPE. " + aE.getMessage());
        }
    }
    //endregion

    //region Fields
    private static final AELogger LOGGER = new AELogger(AEWalkArea.class);

    @SuppressWarnings("FieldCanBeLocal")
    private AESprite dot = null;
    //endregion

    //region Methods
    @Override
    public void draw(AEScreen aScreen, long aTimeDiff) {
        // The area is placed at the screen offset with depth 900, below the marker sprites, which
        // were given depth 3000.
        aScreen.addArea(this, screenOffset().toPoint(), 0.0f).withDepth(900);
    }

    void drawPoints(AEScreen aScreen, long aTimeDiff) {
        List<AEMutablePoint> points = matrix().matrixList();

        for (AEMutablePoint point : points) {
            // Converts a matrix cell to screen pixels: scale by the horizontal and vertical step
            // units, then by the world scale, shift by the screen offset, and floor to whole
            // pixels.
            AEMutablePoint tempPoint = new AEMutablePoint(point)
                .multiply(AEConstants.STEP_HORIZONTAL_UNIT, AEConstants.STEP_VERTICAL_UNIT)
                .multiply(AEConstants.WORLD_SCALE).shift(screenOffset()).floor();
            // Each marker is drawn at one tenth of its size.
            aScreen.addSprite(dot, tempPoint.toPoint(), 1.0f).withZoom(0.1f);
        }
    }
    //endregion
}
