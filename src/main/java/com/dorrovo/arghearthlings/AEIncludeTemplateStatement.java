/*
 * Statement that names a template to include; cloning keeps that name and the parent container.
 */
package com.dorrovo.arghearthlings;

public class AEIncludeTemplateStatement extends AEStatement {
	public String name = null;

	public AEIncludeTemplateStatement(String name) {
		super();
		this.name = name;
	}

	@Override
	public AEIncludeTemplateStatement newRecursiveClone() {
		// createInstance on the runtime class makes a subclass clone as its own type. The parent
		// container reference is shared, not cloned.
		AEIncludeTemplateStatement clone = (AEIncludeTemplateStatement)DTTools.createInstance(this.getClass());
		clone.name = this.name;
		clone.parentStatementContainer = this.parentStatementContainer;
		return clone;
	}
}
