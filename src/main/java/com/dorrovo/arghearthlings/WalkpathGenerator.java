/*
 * Abstract base for route finders between two points in a walk area. It holds a default 30 by 6
 * matrix size and a list of barrier areas that points are tested against. Subclasses supply the
 * route calculation.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

abstract class WalkpathGenerator {

    static final int DEFAULT_WALKAREA_MATRIX_SIZE_Y = 6;
    static final int DEFAULT_WALKAREA_MATRIX_SIZE_X = 30;
    static final int  MAX_PATH_LENGHT = 10000;

    private static final AEStopwatch  TIMER = new AEStopwatch(WalkpathGenerator.class);


    AEWalkArea walkarea;
    AEPoint matrixSize = new AEPoint(DEFAULT_WALKAREA_MATRIX_SIZE_X, DEFAULT_WALKAREA_MATRIX_SIZE_Y);
    List<AEArea>           barrierAreas = new ArrayList<AEArea>();

    /**
     * Implementations fill route and return a success flag.
     */
    public abstract boolean calculateWalkPathFrom
            (
                    final AEMutablePoint source,
                    final AEMutablePoint target,
                    final List<AEMutablePoint> route );



    /**
     * True if any barrier area contains the point; with no barriers, always false.
     */
    public boolean isPointInsideBarrier(final AEMutablePoint point) {
        for (AEArea area : barrierAreas) {
            if (area.containsPoint(point)) return true;
        }
        return false;
    }

}
