/*
 * Walkpath generator that never finds a path: every request returns false and leaves the supplied
 * list untouched.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

class NullWalkpathGenerator extends WalkpathGenerator
{
	@Override
	public boolean calculateWalkPathFrom(final AEMutablePoint worldFromIn, final AEMutablePoint worldToIn, final List<AEMutablePoint> walkPathIn)
	{
		return (false);
	}

}
