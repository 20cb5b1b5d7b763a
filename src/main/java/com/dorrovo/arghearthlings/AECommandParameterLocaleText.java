/*
 * Text parameter whose readable text is the translation of its stored text.
 */
package com.dorrovo.arghearthlings;

public class AECommandParameterLocaleText extends AECommandParameterText {

	@Override
	public String getReadableText() {
		// We should extract a localizable string
		return DTi18n.sharedI18n().translate(this.text);
	}

	@Override
	public AECommandParameterLocaleText newRecursiveClone() {
		// Built from getClass(), so subclasses clone as their own type, and assign copies the
		// text.
		final AECommandParameterLocaleText clone = (AECommandParameterLocaleText)DTTools.createInstance(getClass());
		clone.assign(this);
		return clone;
	}

}
