/*
 * Models a direction as a named value, with the four compass points and NONE as shared constants.
 * Equality and hashing rest only on the name string, so a new instance built with "east" equals
 * EAST.
 */
package com.dorrovo.arghearthlings;

public class AEDirection {
	// Shortcuts.
	public static final AEDirection EAST = new AEDirection("east");
	public static final AEDirection WEST = new AEDirection("west");
	public static final AEDirection NORTH = new AEDirection("north");
	public static final AEDirection SOUTH = new AEDirection("south");
	/**
	 * NONE differs from the compass points only by its empty name.
	 */
	public static final AEDirection NONE = new AEDirection("");
	public static final AEDirection DEFAULT = EAST;
	
	private final String direction;
	
	/**
	 * Creates a direction with the given name.
	 */
	public AEDirection(String direction) {
		this.direction = direction;
	}
	
	@Override
	public boolean equals(Object o) {
		// Self check 
		if (o == this) {
			return true;
		}

		// Instanceof operator returns false if the parameter is null.
		if (!(o instanceof AEDirection)) {
			return false;
		}

		AEDirection other = (AEDirection) o;
		if (this.toString().equals(other.toString())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 13;
		// The hash mixes only the name, which keeps it in step with equals.
		result = 37 * result + (direction != null ? direction.hashCode() : 0);
		return result;
	}
	
	@Override
	public String toString() {
		return direction;
	}	
}
