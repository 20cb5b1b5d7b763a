/*
 * XML element with a tag name, attributes and inherited children. It renders as an empty
 * self-closing tag or as an open/close pair around the children's rendered block. The numeric
 * addAttribute overloads convert through String.valueOf, so 2L becomes "2" and 2.0 becomes "2.0".
 * They return the new attribute, not the tag.
 */
package com.dorrovo.arghearthlings;

import java.util.HashSet;
import java.util.Set;

class DTXmlTag extends DTXmlNode
{
	String tagName;

	/**
	 * A HashSet gives no defined iteration order, so rendered attributes need not follow the order
	 * they were added in.
	 */
	Set<DTXmlAttribute> attributes = new HashSet<>();

	DTXmlTag(final String tagNameIn) { tagName = tagNameIn; }

	public static DTXmlTag tagWithTagName(final String tagNameIn) { return new DTXmlTag(tagNameIn); }

	public DTXmlAttribute addAttribute(final String keyIn, final double valueIn) {
		return addAttribute(keyIn, String.valueOf(valueIn));
	}

	public DTXmlAttribute addAttribute(final String keyIn, final float valueIn) {
		return addAttribute(keyIn, String.valueOf(valueIn));
	}

	public DTXmlAttribute addAttribute(final String keyIn, final long valueIn) {
		return addAttribute(keyIn, String.valueOf(valueIn));
	}

	public DTXmlAttribute addAttribute(final String keyIn, final String valueIn) {
		final DTXmlAttribute _result = DTXmlAttribute.attributeWithName(keyIn, valueIn);

		attributes.add(_result);

		return _result;
	}

	@Override
	public String renderToXml(final long indentIn) {
		long _indent = indentIn;
		final StringBuilder sb = new StringBuilder();

		sb.append("<").append(tagName);

		for (final DTXmlAttribute attribute : attributes) {
			sb.append(" ").append(attribute.renderToXml(1 + _indent));
		}

		// Children are rendered through DTXmlNode, which adds a further level and tab-indents the
		// block.
		final String subtree = super.renderToXml(1 + _indent);

		// With no children, or children that render to nothing, the tag renders as "<name />".
		// Otherwise it renders as "<name ...>", a newline, the children, a newline, then
		// "</name>".
		if (!subtree.isEmpty()) {
			sb.append(">");
			sb
				.append("\n" + subtree + "\n")
				.append("</" + tagName + ">");
		} else {
			sb.append(" />");
		}

		return sb.toString();
	}

}
