package com.dorrovo.arghearthlings;

/**
 * A AESourceBounds defines a rectangle by its origin (the upper left corner) and its size.
 * 
 * @see AESourcePoint
 * @see AESourceSize
 * 
 */
public class AESourceBounds {
    
    //--------------- Instance Fields
    
     public AESourcePoint origin;
     public AESourceSize size;
    //--------------- Constructors
    
    public AESourceBounds(double x, double y, double w, double h) {
        origin = new AESourcePoint(x, y);
        size = new AESourceSize(w, h);
    }
    
    /**
     * Keeps the given objects themselves, so later setX or setW calls on them change this bounds
     * too.
     */
    public AESourceBounds(AESourcePoint origin, AESourceSize size) {
        this.origin = origin;
        this.size = size;
    }
    
    //--------------- Public Methods

    public AESourceBounds multiply(double s) {
        // Scales origin and size alike, so the rectangle scales about (0,0). Example: (2,3,4,5)*2
        // gives (4,6,8,10).
        return new AESourceBounds(origin.getX()*s, origin.getY()*s, size.getW()*s, size.getH()*s);
    }
    
    @Override
    public String toString() {
        return this.getClass()
            .getSimpleName()+"{ origin: "+origin+", size: "+size+" }";
    }
    
}
