/*
 * Parameter holding a text string that getReadableText returns unchanged; the locale subclass
 * overrides getReadableText and reuses assign, which copies only the text.
 */
package com.dorrovo.arghearthlings;

public class AECommandParameterText  extends AECommandParameter {

	public String text;

	public AECommandParameterText() {}

	public AECommandParameterText(String text) {
		super();
		this.text = text;
	}

	public void assign(AECommandParameterText parameter) {
		this.text = parameter.text;
	}

	public String getReadableText() {
		return this.text;
	}

	@Override
	public AECommandParameterText newRecursiveClone() {
		final AECommandParameterText clone = (AECommandParameterText)DTTools.createInstance(getClass());
		clone.assign(this);
		return clone;
	}

	
}
