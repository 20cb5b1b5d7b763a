/*
 * Statement naming a scene object together with the conditions it owns.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

public class AECommandObject extends AEStatement {

	public String name;
	public List<AEStatementCondition> conditions = new ArrayList<AEStatementCondition>();

	public AECommandObject() {
	}

	public AECommandObject(String name) {
		super();
		this.name = name;
	}

	/**
	 * Sets the condition's parentObject and parentStatement to this object before storing it,
	 * which is why the clone adds conditions through here.
	 */
	public void addCondition(AEStatementCondition condition) {
		condition.parentObject = this;
		condition.parentStatement = this;

		conditions.add(condition);
	}

	/**
	 * True as soon as any condition's name is a limb of this object's name in the parent event's
	 * scene element, and false with no conditions; parentEvent() must return an AEEvent or the
	 * cast fails.
	 */
	public boolean isInState() {
		for (AEStatementCondition condition : conditions) {
			Object parentEvent = this.parentEvent();
			boolean limb = ((AEEvent) parentEvent).parentSceneElement.isLimb(name, condition.name);
			if (limb) {
				return true;
			}
		}
		return false;
	}

	@Override
	public AECommandObject newRecursiveClone() {
		final AECommandObject clone = (AECommandObject) DTTools.createInstance(getClass());
		clone.name = this.name;

		for (AEStatementCondition condition : conditions) {
			clone.addCondition(condition.newRecursiveClone());
		}

		return clone;
	}

	@Override
	public String path() {
		// With no parent container the root is "/", so an object named door gives "//door".
		final String root = parentStatementContainer != null ? parentStatementContainer.path() : "/";
		return root + "/" + qualifier();
	}

	public String qualifier() {
		return name;
	}
}
