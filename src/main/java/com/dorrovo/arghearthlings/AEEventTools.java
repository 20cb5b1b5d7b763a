package com.dorrovo.arghearthlings;

import java.util.List;

public class AEEventTools {
	/**
	 * Searches for new events from the source and copies them into the target list, checking that there are no
	 * duplicates in the target list, so all the new events from a SOURCE list were copied into a TARGET.
	 *
	 * Matching criteria includes name and with.
	 *
	 * @param source Source list with events.
	 */
	public static void addMissingEventsFrom(List<AEEvent> source, List<AEEvent> target) {
		// A null source is a no-op. The target must be non-null.
		if (source == null) return;

		for (AEEvent event1 : source) {
			boolean has = false;
			for (AEEvent existing : target) {
				// A duplicate needs both name and with to match. Events added earlier in this loop
				// are checked too, so duplicates within the source are added once.
				if (!DTTools.matchesOneOf(event1.name, existing.name)) continue;
				if (!DTTools.matchesOneOf(event1.with, existing.with)) continue;
				has = true;
				break;
			}
			if (!has) {
				// The same event object is shared, not copied.
				target.add(event1);
			}
		}
	}

}
