/*
 * Holds a flat list of 2D points as interleaved x,y floats and edits it in place through chained
 * calls. It is built either from a point list or by copying a raw float array. Each transform
 * (flip, floor, scale, shift) changes the stored array and returns the same object, so calls can
 * be chained. The result is read back with toVertices.
 */
package com.dorrovo.arghearthlings;

import java.util.Arrays;
import java.util.List;

//region === AEVertices ===
class AEVertices {
    //region Constructors
    public AEVertices(List<AEMutablePoint> aPoints) {
        super();

        if (aPoints != null) {
            vertices = new float[aPoints.size() * 2];
            for (int i = 0; i < aPoints.size(); i++) {
                AEMutablePoint point = aPoints.get(i);
                vertices[i * 2] = (float)point.getX();
                vertices[i * 2 + 1] = (float)point.getY();
            }
        } else
            vertices = new float[0];
    }

    /**
     * Copies the given array, so later in-place transforms never touch the caller's array; a null
     * array throws NullPointerException from Arrays.copyOf.
     */
    @SuppressWarnings("CopyConstructorMissesField")
    public AEVertices(float[] aRawVertices) {
        super();

        vertices = Arrays.copyOf(aRawVertices, aRawVertices.length);
    }
    //endregion

    //region Fields
    private final float[] vertices;
    //endregion

    //region Methods
    public AEVertices flipY(double aHeight) {
        // Only odd indices are touched, since those hold the y values. Each y becomes height minus
        // y, so with height 100 a y of 30 becomes 70.
        for(int i = 1; i < vertices.length; i += 2)
            vertices[i] = (float)aHeight - vertices[i];

        return this;
    }

    public AEVertices floor() {
        // Rounds every coordinate down, so -0.5 becomes -1.0 and 2.7 becomes 2.0.
        for(int i = 0; i < vertices.length; i++)
            vertices[i] = (float)Math.floor(vertices[i]);

        return this;
    }

    public boolean isEmpty() {
        return vertices.length == 0;
    }

    public boolean isPloygon() {
        return vertices.length > 2;
    }

    public AEVertices multiply(float aFactor) {
        // Scales both axes by the same factor.
        return multiply(aFactor, aFactor);
    }

    public AEVertices multiply(float aX, float aY) {
        // Steps two floats at a time, so x is scaled by aX and y by aY.
        for(int i = 0; i < vertices.length; i += 2) {
            vertices[i] *= aX;
            vertices[i + 1] *= aY;
        }

        return this;
    }

    public AEVertices shift(float aX, float aY) {
        for(int i = 0; i < vertices.length; i += 2) {
            vertices[i] += aX;
            vertices[i + 1] += aY;
        }

        return this;
    }

    public AEVertices shift(AEMutablePoint aShift) {
        return shift((float)aShift.getX(), (float)aShift.getY());
    }

    /**
     * Returns the backing array itself rather than a copy, so writes by the caller change this
     * object.
     */
    public float[] toVertices() {
        return vertices;
    }
    //endregion
}
//endregion
