package com.dorrovo.arghearthlings;

public class AEGameLanguage {
	/**
	 * Internal locale that will indicate in cache  prefixes what's the selected language, fallback attribute
	 * will tell which is the next locale to look if the item we're looking for its not the desired locale.
	 *
	 *  In most cases it will be en, which is the reference locale of the product (lets hope!).
	 */
	public String locale;
	/**
	 * This states which is the value to load that defines the list of parameters that will describe
	 * the custom game for the current locale where we are. Everything will be loaded from the
	 * desired locale, if it doesnt exists will fallback in this case to en, just in case, this to
	 * avoid delivery problems with repository items.
	 */
	public String key;

	/**
	 * The game will use this language, requires a link to the locale identifier for the translation.
	 *
	 * @param locale Locale identifier, like "en".
	 * @param key Translation link, like "en100".
	 */
	AEGameLanguage(String locale, String key) {
		// Pairs a locale identifier with its translation key, for example "en" with "en100".
		super();
		this.key = key;
		this.locale = locale;
	}
}
