/*
 * Translates keys such as i18n_NAME, optionally followed by a hint, into strings from an
 * AETranslationPack for the current locale, which is English by default. translate pulls the key
 * out with a regex and looks it up in that locale's value map. If no text is found, it shows the
 * original input between asterisks. sharedI18n hands out one shared instance and adds up in static
 * counters how often it was called and how many milliseconds those calls took.
 */
package com.dorrovo.arghearthlings;

import com.dorrovo.arghearthlings.metadata.AETranslationPack;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DTi18n
{

	private static final AELogger              LOGGER              = new AELogger(DTi18n.class);
	private static final AEStopwatch           TIMER               = new AEStopwatch(DTi18n.class);
	/**
	 * Anchored at the start and case-insensitive: group 1 is "i18n_" plus letters, digits or
	 * underscores, then an optional space, and group 2 is everything after.
	 */
	private static final Pattern               TRANSLATE_REGEX     = Pattern.compile("^(i18n_[0-9A-Z_]*) ?(.*)", Pattern.CASE_INSENSITIVE);
	private AETranslationPack                  trn                 = new AETranslationPack();
	private static long                        instanceDuration = 0;
	private static int                         instanceCounter = 0;

	private static final AELocale LOCALE_DEFAULT = AELocale.EN;
	AELocale locale = LOCALE_DEFAULT;

	/**
	 * Declared after TIMER and LOCALE_DEFAULT so that static initialisation has both ready when
	 * this constructor runs and sets locale.
	 */
	private static DTi18n instance = new DTi18n();
	public DTi18n() {
		TIMER.stop("Creating DTi18n.");
		loadPack(locale);
		TIMER.stop("Created DTi18n.");
	}

	private Map<String, String> getValues(final AELocale localeIn) {
		return (trn.packs.get(localeIn).values());
	}

	public static DTi18n sharedI18n() {
		final long _start = System.currentTimeMillis();

		if (instance == null) {
			TIMER.stop("Creating sharedI18n.");
			instance = new DTi18n();
			TIMER.stop("Created sharedI18n.");
		}

		final long _end = System.currentTimeMillis();
		instanceDuration += (_end - _start);
		instanceCounter++;

		return (instance);
	}

	public boolean hasPack(final AELocale localeIn) {
		final AELocale _locale = localeIn;

		return (trn.packs.containsKey(_locale));
	}

	public void loadPack(final AELocale localeIn) {
	}

	public String translate(final String key) {
		String existingKey = "i18n?";
		String hint = "";

		if (key != null) {
			final Matcher m = TRANSLATE_REGEX.matcher(key);

			// For "i18n_MENU_START Start game", existingKey becomes "i18n_MENU_START" and hint
			// "Start game". Input without that prefix, or null, keeps the lookup key "i18n?".
			if (m.find()) {
				if (m.groupCount() > 0) {
					existingKey = m.group(1);
				}

				if (m.groupCount() > 1) {
					hint = m.group(2);
				}
			}
		}

		// Missing and empty entries are handled alike: both end in the fallback, which wraps the
		// whole input, hint included, e.g. "*i18n_MENU_START Start game*".
		String _result = getValues(locale).get(existingKey);
		if (_result == null) { _result = ""; }

		// untranslated keys are shown marked with asterisks
		if (_result.isEmpty()) {
			_result = AEUtils.format("*{}*", key);
		}

		return _result;
	}
}
