/*
 * Base XML node that renders as an empty string; the no-argument render uses indent zero.
 */
package com.dorrovo.arghearthlings;

public class DTXmlObject implements DTXmlRenderable
{
	@Override
	public String renderToXml() {
		return renderToXml(0L);
	}

	@Override
	public String renderToXml(final long indent) {
		return "";
	}

}
