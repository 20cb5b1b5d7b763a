package com.dorrovo.arghearthlings;

/**
 * Selector-style dispatch. respondsToSelector lets callers check for a selector before performing
 * it.
 */
interface AEEventReceiving {
	/**
	 * performSelector methods emulates how Apple defines the SEL parameter in signatures, meaning they will excecute a method contained on the destination object.
	 *
	 * @param aSelector The selector that will be perfromed.
	 */
	public void performSelector(AESelector aSelector, Object aArgument);

	/**
	 * Definition of the second method signature.
	 *
	 * @param aSelector The selector that will be perfromed.
	 */
	public void performSelector(AESelector aSelector, Object aArgument, Object anotherArgument);

	/**
	 *  Definition of the first method signature.
	 *
	 *  @param aSelector The selector that will be perfromed.
	 */
	public void performSelector(AESelector aSelector);

	/**
	 * Tells whether we have the specified method.
	 */
	public boolean respondsToSelector(AESelector aSelector);

}
