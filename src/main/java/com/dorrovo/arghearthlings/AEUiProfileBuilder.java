/*
 * Fills an AEUiProfile when a device model appears in a "|"-separated model list, parsing four
 * space-separated padding values.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

class AEUiProfileBuilder {
	/**
	 * "50%" gives 0.5, "12" gives 12.0, and null or "0" gives 0.0; other text throws
	 * NumberFormatException.
	 */
	public double parseValue(String input) {
		double r = 0.0;

		if (input != null && !"0".equals(input)) {
			if (input.contains("%")) {
				r = Double.parseDouble(input.replaceAll("%", "")) / 100.0;
			} else {
				r = Double.parseDouble(input);
			}
		}
		return r;
	}

	public void useModelId(String m, String models, String pd, AEUiProfile profile) {
		List<String> models_ = AEStringUtils.split(models, "\\|");
		List<String> padding = AEStringUtils.split(pd, " ");

		if (m.equals("x86_64")) {
			m = "simulator";
		}
		
		for (String model: models_) {
			if (!m.equals(model)) {
				continue;
			}

			profile.model = model;
			// pd needs at least four entries or get throws. Every matching entry rewrites the
			// profile.
			profile.padding = new DTPadding(
				parseValue(padding.get(0)),
				parseValue(padding.get(1)),
				parseValue(padding.get(2)),
				parseValue(padding.get(3))
			);
		}
	}

}
