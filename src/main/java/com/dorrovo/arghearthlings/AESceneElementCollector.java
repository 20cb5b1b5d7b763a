/*
 * Appends one match of a fixed condition, at a given depth, to a results list supplied by its
 * creator.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

class AESceneElementCollector {
	
	private AEStatementCondition condition;
	private List<AEStatementConditionMatch> results;

	public AESceneElementCollector(final List<AEStatementConditionMatch> results, final AEStatementCondition condition) {
		
		this.condition = condition;
		this.results = results;
	
	}

	/**
	 * Adds to the caller's list itself; each call adds a new entry, duplicates included.
	 */
	public void collect(final long depth) {

		final AEStatementConditionMatch newMatch = new AEStatementConditionMatch(this.condition, depth);

		this.results.add(newMatch);

	}

}
