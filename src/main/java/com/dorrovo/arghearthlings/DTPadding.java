/*
 * Immutable holder of four padding sizes; the constructor takes them as top, left, bottom, right,
 * which is not clockwise order.
 */
package com.dorrovo.arghearthlings;

/**
 * Four padding values, in the order they are given in a ui-profile.
 */
class DTPadding
{
	final double top;
	final double left;
	final double bottom;
	final double right;

	DTPadding(final double topIn, final double leftIn, final double bottomIn, final double rightIn) {
		top = topIn;
		left = leftIn;
		bottom = bottomIn;
		right = rightIn;
	}
}
