/*
 * XML container node that keeps its children in insertion order and renders them one per line,
 * each one level deeper. Below the top level, the joined block is passed through a tab-based
 * indent.
 */
package com.dorrovo.arghearthlings;

class DTXmlNode extends DTXmlObject
{
	public final AEArrayList<DTXmlObject> children = new AEArrayList<>();

	DTXmlNode addChild(final DTXmlObject childIn) {
		final DTXmlObject _child = childIn;

		children.add(_child);

		return this;
	}

	DTXmlNode delChild(final DTXmlObject childIn) {
		final DTXmlObject _child = childIn;

		children.remove(_child);

		return this;
	}

	@Override
	public String renderToXml(long indent) {
		final StringBuilder sb = new StringBuilder();

		for (final DTXmlObject child : children) {
			sb.append(child.renderToXml(1 + indent));

			// The last element is checked by identity, so a newline separates children but never
			// follows the final one.
			if (children.lastObject() != child) {
				sb.append("\n");
			}
		}

		String s = sb.toString();
		if (indent > 0) {
			s = AEStringUtils.indentWithReplacement(s, "\t");
		}

		return s;
	}

}
