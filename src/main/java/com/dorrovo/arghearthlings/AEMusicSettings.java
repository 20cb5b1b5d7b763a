package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/**
 * Default music plus its alternatives.
 */
class AEMusicSettings {

	/**
	 * The default has zero offsets, and the alternatives list starts empty.
	 */
	AEMusic defaultMusic = new AEMusic("", 0, 0);
	List<AEMusicAlternative> alternatives = new ArrayList<>();
}
