/*
 * Lists the eight grid steps with their cost, 1.0 for straight moves and the square root of 2 for
 * diagonals, which path valuing adds to density.
 */
package com.dorrovo.arghearthlings;

enum SmokeDirection2 {
	N (0, -1, 1.0),
	
	E (1, 0, 1.0),
	
	S (0, +1, 1.0),
	
	W (-1, 0, 1.0),
	
	NW (-1, -1, Math.sqrt(2.0)),
	
	NE (+1, -1, Math.sqrt(2.0)),
	
	SW (-1, +1, Math.sqrt(2.0)),
	
	SE (+1, +1, Math.sqrt(2.0));
	
	int x;
	int y;
	double density;
	
	
	private SmokeDirection2 (int _x, int _y, double dens) {
		this.x = _x;
		this.y = _y;
		this.density = dens;
	}
}
