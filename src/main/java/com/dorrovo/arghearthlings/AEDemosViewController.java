package com.dorrovo.arghearthlings;

import java.util.List;

/**
 *  Demos view controller class displays list of available demos.
 */
class AEDemosViewController extends AEMenuListViewController {	/**
	 * Constructor.
	 */
	AEDemosViewController(String nickname) {
		super(nickname);
	}

	/**
	 * Appends one row per demo id without clearing the existing rows, so calling this twice
	 * duplicates the rows.
	 */
	public void setup(List<AEGameAutopilot> demos) {
		for (AEGameAutopilot demo : demos) {
			rows.add(new AERow(demo.id));
		}
	}
}
