/*
 * Collects the name attribute of every file element, in document order, into the list the caller
 * supplies. All other elements are ignored, and every handler returns null.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

class AEIndexLoader extends AEXmlLoader {
	private List<String> list = null;

	public AEIndexLoader(List<String> list) {
		this.list = list;
	}

	@Override
	public Object didStartElement(AEXmlParser parser, AEXmlContext ctx, String elementName, AEXmlAttributes attributes) {
		if (elementName.equals("file")) {
			return this.parseFile(AEXmlTools.DTRequireStringFromDict(attributes, "name"));
		}

		return null;
	}

	private Object parseFile(String name) {
		this.list.add(name);
		return null;
	}
}
