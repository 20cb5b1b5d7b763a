/*
 * Width and height pair whose arithmetic methods return new sizes, while setW and setH change a
 * size in place.
 */
package com.dorrovo.arghearthlings;

public class AESize {
	public  static final AESize ZERO = new AESize(0, 0);
	private double w;
	private double h;
	public AESize()
		{w = 0; h = 0;}
	public AESize(double w, double h)
		{this.w = w; this.h = h;}
	public AESize(int w, int h)
		{this.w = w; this.h = h;}
	public AESize(long w, long h)
		{this.w = w; this.h = h;}
	public AESize absolute()
		{return new AESize(Math.abs(w), Math.abs(h));}
	public AEPoint asPoint()
		{return new AEPoint(w, h);}
	public AEPoint center()
		{return new AEPoint(w, h).multiply(0.5);}
	/**
	 * Dividing by zero follows double rules and gives infinity or NaN, not an exception.
	 */
	public AESize devideBy(double value)
		{return new AESize(w / value, h / value);}
	public AESize devideBy(double w, double h)
		{return new AESize(this.w / w, this.h / h);}
	public AESize devideBy(AESize size)
		{return new AESize(w / size.w, h / size.h);}
	/**
	 * Euclidean length, so a 3x4 size gives 5.
	 */
	public double diagonale()
		{return Math.sqrt(w * w + h * h);}
	public boolean equals(Object object){
		if (!(object instanceof AESize)) return false;
		AESize size = (AESize)object;
		return w == size.w && h == size.h;}
	public AESize expand(AESize size)
		{return new AESize(w + size.w, h + size.h);}
	public AESize floor()
		{return new AESize(Math.floor(w), Math.floor(h));}
	public double getH()
		{return h;}
	public double getW()
		{return w;}
	/**
	 * Compares exactly with ZERO, so only a 0x0 size counts as empty.
	 */
	public boolean isEmpty()
		{return equals(ZERO);}
	public AESize multiply(double value)
		{return new AESize(w * value, h * value);}
	public AESize multiply(double w, double h)
		{return new AESize(this.w * w, this.h * h);}
	public void setH(double value)
		{h = value;}
	public void setW(double value)
		{w = value;}
	public String toString()
		{return getClass().getSimpleName() + " { w: " + w + ", h: " + h + " }";}
	/**
	 * Width over height; a 1920x1080 size gives about 1.78.
	 */
	public double verhaeltnis()
		{return w / h;}}
