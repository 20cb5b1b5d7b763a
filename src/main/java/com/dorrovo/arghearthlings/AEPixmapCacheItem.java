/*
 * Cache entry: pixmap, keep flag and creation time in milliseconds that purge checks.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.graphics.Pixmap;

class AEPixmapCacheItem {

	boolean permanent = false;
	Pixmap pixmap = null;
	long time = System.currentTimeMillis();	
}
