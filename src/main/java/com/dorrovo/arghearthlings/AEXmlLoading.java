/*
 * Callbacks the parser calls on every loader; only didStartElement and dispose must be written,
 * the rest default to doing nothing or returning false.
 */
package com.dorrovo.arghearthlings;

public interface AEXmlLoading {
	default void didEndElement(final AEXmlParser pXmlParser, final AEXmlContext pHierarchy, final String pName) {}

	default void didFinishParsing(final AEXmlParser pParser) {};
	
	/**
	 * A non-null return is registered in the context under pName.
	 */
	Object didStartElement(final AEXmlParser pXmlParser, final AEXmlContext pHierarchy, final String pName,
			final AEXmlAttributes pAttributes);
	
	void dispose();
	
	default boolean extractText(final AEXmlParser pXmlParser, final AEXmlContext pHierarchy, final String pText) { return false; }

	default void willStartParsing(final AEXmlParser pParser) {}
}
