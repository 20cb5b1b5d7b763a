/*
 * Double-precision 2D point whose operations change this instance and return it, so calls chain.
 * Every transform writes through withXY, withX or withY. To keep the original, copy first with
 * newInstance or the copy constructor. newFromPoint and toPoint convert from and to AEPoint.
 */
package com.dorrovo.arghearthlings;

import java.util.Objects;

/**
 * A simple mutable version of point. 
 */
public class AEMutablePoint {

	// === Properties ===
	
	private double x;
	private double y;
	
	// === Topics (Constructor) ===
	
	public AEMutablePoint() {
		x = 0;
		y = 0;
	}
	
	public AEMutablePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public AEMutablePoint(int x, int y) {
		this.x = x;
		this.y = y;
	}	
	
	public AEMutablePoint(long x, long y) {
		this.x = (double)x;
		this.y = (double)y;
	}
	
	public AEMutablePoint(AEMutablePoint point) {
		this(point.x, point.y);
	}
	
	public static AEMutablePoint newFromPoint(AEPoint point) {
		return new AEMutablePoint(point.getX(), point.getY());
	}
	
	public static AEMutablePoint zero() {
		return new AEMutablePoint();
	}
	
	// === Topics (Coordinates) ===
	
	public AEMutablePoint absolute() {
		return withXY(Math.abs(x), Math.abs(y));
	}
	
	public AEMutablePoint clamp(double left, double bottom, double right, double top) {
		// Example: (5,-2).clamp(0,0,3,3) gives (3,0).
		return withXY(Math.max(left, Math.min(x, right)), Math.max(bottom, Math.min(y, top)));
	}
	
	public AEMutablePoint diff(AEMutablePoint end) {
		// Stores end minus this in this point: (1,2).diff((4,6)) makes it (3,4).
		return withXY(end.x - x, end.y - y);
	}
	
	public double distance() {
		// Length from the origin: (3,4) gives 5.
		return Math.sqrt(this.x*this.x + this.y*this.y);
	}
	
	public double distance(AEMutablePoint end) {
		// Works through diff, so afterwards this point holds the difference.
		var p = diff(end);
		return Math.sqrt(p.x*p.x + p.y*p.y);
	}
	
	public AEMutablePoint divide(double k) {
		return divide(k, k);
	}
	
	public AEMutablePoint divide(double kx, double ky) {
		return withXY(this.x / kx, this.y / ky);
	}
	
	public AEMutablePoint divide(AEMutablePoint p) {
		return divide(p.getX(), p.getY());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AEMutablePoint)) return false;
		AEMutablePoint another = (AEMutablePoint)obj;		
		// Exact double comparison on both coordinates.
		return (this.x == another.x) && (this.y == another.y);
	}
	
	/** Mirrors the x coordinate at the given pivot */
	public AEMutablePoint flipX(double pivotX) {
		// Result is 2*pivot - x: x 1 about pivot 3 gives 5.
		return withX(x + (pivotX - x)*2.0d );
	}
	
	/** Mirrors the y coordinate at the given pivot */
	public AEMutablePoint flipY(double pivotY) {
		return withY(y + (pivotY - y)*2.0d );
	}
	
	public AEMutablePoint floor() {
		return withXY(Math.floor(x), Math.floor(y));
	}
	
	public double getX() { return x; }
	public double getY() { return y; }	
	
	@Override
	public int hashCode() {
		return 31 + Objects.hash(x, y);
	}
	
	public boolean isEmpty() {
		return (x == 0) && (y == 0);
	}
	
	public AEMutablePoint maximal(int x, int y) {
		// Caps each coordinate at the given value: (5,1).maximal(3,3) gives (3,1).
		var newX = (this.x > x) ? x : this.x;  
		var newY = (this.y > y) ? y : this.y;		
		return withXY(newX, newY); 
	}

	public AEMutablePoint minimal(int x, int y) {
		// Raises each coordinate to at least the given value: (5,1).minimal(3,3) gives (5,3).
		var newX = (this.x < x) ? x : this.x;  
		var newY = (this.y < y) ? y : this.y;		
		return withXY(newX, newY); 
	}
	
	public AEMutablePoint multiply(double k) {
		return multiply(k, k);
	}
	
	public AEMutablePoint multiply(double kx, double ky) {
		return withXY(this.x * kx, this.y * ky);
	}
	
	public AEMutablePoint multiply(AEMutablePoint k) {
		return multiply(k.getX(), k.getY());
	}
	
	public AEMutablePoint negate() {
		return withXY(-x, -y);
	}

	public AEMutablePoint newInstance() {
		return new AEMutablePoint(x, y);              
	}
	
	/** Rotates about the origin */
	public AEMutablePoint rotate(float angle) {
		return rotate(angle, zero());
	}
	
	/** Rotates about the pivot */
	public AEMutablePoint rotate(float angle, AEMutablePoint pivot) {
		double x = getX();
		double y = getY();

		// Angle 0 skips the trigonometry, leaving coordinates exact.
		if (angle != 0) {
			double x2 = x - pivot.x;
			double y2 = y - pivot.y;

			// Degrees to radians, then the standard rotation matrix around the pivot; 90 degrees
			// turns (1,0) into about (0,1).
			double a = angle * (Math.PI / 180.0);
			double c = Math.cos(a);
			double s = Math.sin(a);

			x = pivot.x + (x2*c - y2*s);
			y = pivot.y + (x2*s + y2*c);
		}

		return withXY(x, y);    
	}
		
	public AEMutablePoint rotate2(float angle) {
		// The current position becomes the pivot, then the point is reset to the origin and
		// rotated about it: (1,0) at 180 degrees gives about (2,0).
		var pivot = newInstance();
		return withXY(0, 0).rotate(angle, pivot);
	}
	
	/** Rounds all coordinates according to their associated resolution */
	public AEMutablePoint round(double resolution) {
		// Resolution 0 falls back to floor, since the other branch would divide by it.
		if (resolution == 0.0d) {
			return floor();
		} else {
			// Snaps down to steps of 1/resolution: resolution 4 turns 1.3 into 5.2, then 5, then
			// 1.25.
			return multiply(resolution).floor().multiply(1.0d / resolution);
		}
	}
	
	public AEMutablePoint shift(double dx, double dy) {
		return withXY(x + dx, y + dy);
	}	
	
	public AEMutablePoint shift(AEMutablePoint p){
		return withXY(x + p.x, y + p.y);
	}

	public AEMutablePoint shift(AEPoint p) {
		return withXY(x + p.getX(), y + p.getY());
	}

	public AEMutablePoint signum() {
		double x, y;
		// Each axis becomes -1, 0 or 1: (-3,0) gives (-1,0).
		x = (this.x == 0) ? 0.0 : this.x / Math.abs(this.x);
		y = (this.y == 0) ? 0.0 : this.y / Math.abs(this.y);
		return withXY(x, y);
	}
	
	public AEPoint toPoint() {
		return new AEPoint(x, y);
	}

	@Override
	public String toString() {
		var buffer = new StringBuilder();
		buffer.append(getClass().getSimpleName());
		buffer.append(" { ");
		buffer.append("x: ");
		buffer.append(x);
		buffer.append(", y: ");
		buffer.append(y);
		buffer.append(" }");		
		return buffer.toString();
	}

	// === Topics (with[..]) ===
	
	public AEMutablePoint withX(double x) {
		this.x = x;
		return this;
	}

	public AEMutablePoint withXY(double x, double y) {
		return withX(x).withY(y);
	}
	
	public AEMutablePoint withY(double y) {
		this.y = y;
		return this;
	}
}
