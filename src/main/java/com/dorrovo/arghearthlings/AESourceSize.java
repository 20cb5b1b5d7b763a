/*
 * A mutable width and height pair in doubles. Scaling and expand return new sizes, while setW and
 * setH change the receiver. center hands back an AEPoint rather than an AESourcePoint, and ZERO is
 * typed as AESize.
 */
package com.dorrovo.arghearthlings;

/**
* The extent of a rectangle, given by its width and height.
* 
*/
public class AESourceSize {
    
    //--------------- Public Static Immutable Fields
    
    public static final AESize ZERO = new AESize(0, 0);
    
    //--------------- Instance Fields
    
    private double w, h;
    
    //--------------- Constructors
    
    public AESourceSize() {
        w = 0;
        h = 0;
    }
    public AESourceSize(double w, double h) {
        this.w = w;
        this.h = h;
    }
    public AESourceSize(int w, int h) {
        this.w = w;
        this.h = h;
    }
    public AESourceSize(long w, long h) {
        this.w = w;
        this.h = h;
    }
    
    //--------------- Getters
    
    public double getH() {
        return h;
    }

    public double getW() {
        return w;
    }
    
    //--------------- Public Methods
    
    public AEPoint center() {
        // Half the extent as a point: 200x100 gives (100, 50).
        return new AEPoint(w, h).multiply(0.5);
    }
    
    public double verhaeltnis() {
        // Width divided by height: 16x9 gives about 1.78; a height of 0 yields infinity or NaN
        // under double arithmetic.
        return w / h;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof AESourceSize)) return false;
        final AESourceSize v = (AESourceSize)obj;
        return w == v.w && h == v.h;
    }

    public AESourceSize expand(AESourceSize size) {
        // Adds the two sizes component by component: 10x5 expanded by 2x3 gives 12x8.
        return new AESourceSize(w + size.w, h + size.h);
    }

    public boolean isEmpty() {
        // True only when both extents are zero; 0x5 is not empty.
        return w == 0 && h == 0;
    }
    
    public AESourceSize multiply(double s) {
        return new AESourceSize(w*s, h*s);
    }
    
    public AESourceSize multiply(double sw, double sh) {
        // Scales width and height by separate factors, unlike the single-factor overload above.
        return new AESourceSize(w*sw, h*sh);
    }
    
    public void setH(double h) {
        this.h = h;
    }
    
    public void setW(double w) {
        this.w = w;
    }
    
    //--------------- Public Methods > overwrites Object
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName()+" { w: "+w+", h: "+h+" }";
    }
    
}
