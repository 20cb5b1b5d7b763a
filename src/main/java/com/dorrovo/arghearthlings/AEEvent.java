package com.dorrovo.arghearthlings;

import java.util.List;

public class AEEvent extends AEStatementContainer {
	public String name;
	public String with;
	public DTObserverList onDidExecuteScript = new DTObserverList(this);
	// Link to the page.
	public AESceneElementStateChecking parentSceneElement;

	AEEvent() {
		super();
		// The target asset defaults to "player" until it is set.
		with	= "player";
	}
	
	/**
	 * Checks whether at least one of script within event is in progress or paused, so it
	 * could be executed again from last pointer position.
	 *
	 * @return YES if event can be executed again, NO if it is completed.
	 */
	public boolean isEventInState() {
		// Only AECommandObject entries count; other statements are ignored.
		for (Object statement : statements) {
			if (statement instanceof AECommandObject
			&& ((AECommandObject) statement).isInState()) return true;
		}
		return false;
	}

	/**
	 * Checks whether a given event name and asset to which it refers matches the list and conditions.
	 *
	 * @param name The refreshing event's name to compare.
	 * @param with The refreshing event's asset name to be  compared.
	 */
	public boolean listenesTo(String name, String with) {
		List<String> commaparted = AEStringUtils.split(with);
		if (this.name.equals(name)) {
			for (String part : commaparted) {
				boolean matched = DTTools.matches(this.with, part);
				if (!matched) {
					// Comma-prefix fallback: "door" matches the with value "table,door". It does not
					// match "table,doorway".
					matched = ("," + this.with + ",").contains("," + part + ",");
				}
				if (matched) {
					// The first matching entry decides the result. Later entries are not checked.
					return isEventInState();
				}
			}
		
			// An empty with matches any same-named event, whatever its state.
			if (with.equals("")) return true;
		}
		return false;
	}

	public String path() {
		String parentPath;
		if (parentStatement != null) {
			parentPath = parentStatement.path();
		} else if (parentSceneElement != null) {
			parentPath = "//" + parentSceneElement.getSceneElementName();
		} else {
			parentPath = "/";
		}
		// A scene element "hall" with the name "open" gives "//hall/open". With no parent, the
		// path is "//open".
		return parentPath + "/" + name;
	}
}
