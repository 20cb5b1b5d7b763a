/*
 * Lazily created singleton that maps a source key to a pixmap taken from a texture, so later
 * requests for the same key get the stored pixmap. purge keeps permanent entries and disposes the
 * others once they are older than MAX_CACHE_AGE_SECONDS since creation; clear disposes every
 * entry.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class AEPixmapCache {
	
	private static final AELogger LOGGER = new AELogger(AEPixmapCache.class, Application.LOG_DEBUG);
	/** Outlive purge time in seconds */
	public static final int MAX_CACHE_AGE_SECONDS = 20;
	public static final int MAX_CACHE_SIZE = 100;
	private static AEPixmapCache instance;
	
	// === Properties ===
	
	private Map<String, AEPixmapCacheItem> cache = new HashMap<>();
	
	// === Topics ===
	
	public static AEPixmapCache instance() {
		if (instance == null) instance = new AEPixmapCache();
		return instance;
	}
	
	public void clear() {
		for (var item : cache.values()) item.pixmap.dispose();
		cache.clear();
	}
	
	public long count() {
		return cache.size();
	}
	
	public Pixmap fromTexture(String source, Texture input, boolean keep) {
		// Only the first call for a source prepares the texture data if needed and consumes its
		// pixmap; later calls ignore input and keep.
		if (!cache.containsKey(source)) {
			
			if (!input.getTextureData().isPrepared()) {
				input.getTextureData().prepare();
			}
			var item = new AEPixmapCacheItem();
			item.permanent = keep;
			item.pixmap = input.getTextureData().consumePixmap();	
			cache.put(source, item);
		}
		
		LOGGER.info("Fetch " + source + "; Volume: " + totalMegaBytes() + " MB; Count: " + count());
		return cache.get(source).pixmap;
	}
	
	public void purge() {
		var list = new ArrayList<AEPixmapCacheItem>();
		for (var item : cache.values()) {
			// Age counts from when the item was created: 20 seconds means 20000 ms.
			if (!item.permanent && System.currentTimeMillis() - item.time > 1000L*MAX_CACHE_AGE_SECONDS) {
				list.add(item);
			}
		}
		// Entries leave the map before disposal, so the map never holds a disposed pixmap.
		cache.values().removeAll(list);
		for (var item : list) item.pixmap.dispose();
	}

	@Override
	public String toString() {
		return String.format(Locale.ENGLISH, "{ %s: { sizeInMegaBytes: %d }}", this.getClass().getSimpleName(), totalMegaBytes());
	}

	public long totalBytes() {
		long sizeBytes = 0;
		for (var item : cache.values()) {
			sizeBytes += item.pixmap.getPixels().capacity();
		}
		return sizeBytes;
	}

	public long totalMegaBytes() {
		// Integer division truncates, so under 1 MiB reports 0.
		return totalBytes() / 1024 / 1024; 
	}
}
