/*
 * Contract for objects that render themselves as XML text, optionally at a nesting depth.
 */
package com.dorrovo.arghearthlings;

public interface DTXmlRenderable
{
	String renderToXml();

	String renderToXml(final long indent);
}
