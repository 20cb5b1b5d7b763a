/*
 * Fills an AEGame from a game configuration XML as the parser reports each opening element.
 * didStartElement maps each element name to a parse method. Required attributes are read through
 * the DTRequire helpers and optional ones, with defaults, through the DTEnsure helpers. Top-level
 * elements write straight into the shared game and its settings, while cast-person, cast-role,
 * cast-text, match and ui-profile get their parent object from the XML context. The parent objects
 * returned by parseCastUnit, parseCastPerson, parseProgress and parseUiProfiles are what those
 * nested handlers look for, so a parent element must come before its children.
 */
package com.dorrovo.arghearthlings;

class AEGameLoader extends AEXmlLoader {
	/**
	 * Shared by every loader instance and used only by parseTranslation to log checkpoint timings.
	 */
	private static final AEStopwatch TIMER = new AEStopwatch(AEGameLoader.class);
	/**
	 * Target object owned by the caller; every handler mutates it in place rather than building a
	 * new game.
	 */
	private AEGame game = null;

	public AEGameLoader(AEGame game) {
		this.game = game;
	}

	/**
	 * The returned object is what this element contributes to the context, and null means nothing.
	 * An unrecognised name falls through to null, and so does any element whose handler returns
	 * null.
	 */
	@Override
	public Object didStartElement(AEXmlParser parser, AEXmlContext ctx, String elementName, AEXmlAttributes attributes) {
		if (elementName.equals("game")) {
			return this.parseGame(
					AEXmlTools.DTRequireStringFromDict(attributes, "title"),
					AEXmlTools.DTRequireStringFromDict(attributes, "producer"),
					AEXmlTools.DTRequireStringFromDict(attributes, "url"),
					AEXmlTools.DTRequireLongFromDict(attributes, "productstart"),
					AEXmlTools.DTRequireStringFromDict(attributes, "backgroundMusic")
			);
		} else if (elementName.equals("newgame")) {
			return this.parseNewGame(
					AEXmlTools.DTRequireStringFromDict(attributes, "res")
			);
		} else if (elementName.equals("backgroundImage")) {
			return this.parseBackgroundImage(
					AEXmlTools.DTRequireDoubleFromDict(attributes, "min-ratio"),
					AEXmlTools.DTRequireStringFromDict(attributes, "res")
			);
		} else if (elementName.equals("demo")) {
			return this.parseDemo(
					AEXmlTools.DTRequireStringFromDict(attributes, "res")
			);
		} else if (elementName.equals("music")) {
			// debugMax is optional and defaults to 0; parseMusic decides whether it replaces max.
			return this.parseMusic(
					AEXmlTools.DTRequireFloatFromDict(attributes, "volume"),
					AEXmlTools.DTRequireFloatFromDict(attributes, "min"),
					AEXmlTools.DTRequireFloatFromDict(attributes, "max"),
					AEXmlTools.DTEnsureFloatFromDict(attributes, "debugMax", 0)
			);
		} else if (elementName.equals("sound")) {
			return this.parseSound(
					AEXmlTools.DTRequireFloatFromDict(attributes, "volume"),
					AEXmlTools.DTRequireFloatFromDict(attributes, "min"),
					AEXmlTools.DTRequireFloatFromDict(attributes, "max"),
					AEXmlTools.DTEnsureFloatFromDict(attributes, "debugMax", 0)
			);
		} else if (elementName.equals("gamespeed")) {
			return this.parseGamespeed(
					AEXmlTools.DTRequireFloatFromDict(attributes, "min"),
					AEXmlTools.DTRequireFloatFromDict(attributes, "max"),
					AEXmlTools.DTEnsureFloatFromDict(attributes, "debugMax", 0)
			);
		} else if (elementName.equals("walkspeed")) {
			return this.parseWalkspeed(
					AEXmlTools.DTRequireFloatFromDict(attributes, "min"),
					AEXmlTools.DTRequireFloatFromDict(attributes, "max"),
					AEXmlTools.DTEnsureFloatFromDict(attributes, "debugMax", 0)
			);
		} else if (elementName.equals("talkspeed")) {
			return this.parseTalkspeed(
					AEXmlTools.DTRequireFloatFromDict(attributes, "min"),
					AEXmlTools.DTRequireFloatFromDict(attributes, "max"),
					AEXmlTools.DTEnsureFloatFromDict(attributes, "debugMax", 0)
			);
		} else if (elementName.equals("cast")) {
			return this.parseCast(
					AEXmlTools.DTRequireStringFromDict(attributes, "headline"),
					AEXmlTools.DTRequireStringFromDict(attributes, "res")
			);
		} else if (elementName.equals("cast-unit")) {
			// Unlike cast, res is optional here and becomes an empty string when absent.
			return this.parseCastUnit(
					AEXmlTools.DTRequireStringFromDict(attributes, "headline"),
					AEXmlTools.DTEnsureStringFromDict(attributes, "res", "")
			);
		} else if (elementName.equals("cast-person")) {
			return this.parseCastPerson(
					ctx,
					AEXmlTools.DTRequireStringFromDict(attributes, "name")
			);
		} else if (elementName.equals("cast-role")) {
			return this.parseCastRole(
					ctx,
					AEXmlTools.DTRequireStringFromDict(attributes, "name"),
					AEXmlTools.DTEnsureStringFromDict(attributes, "language", "")
			);
		} else if (elementName.equals("cast-text")) {
			return this.parseCastText(
					ctx,
					AEXmlTools.DTRequireStringFromDict(attributes, "name")
			);
		} else if (elementName.equals("available-language")) {
			return this.parseTranslation(
					ctx,
					AEXmlTools.DTRequireStringFromDict(attributes, "lang"),
					AEXmlTools.DTRequireStringFromDict(attributes, "text"),
					AEXmlTools.DTRequireStringFromDict(attributes, "key")
			);
		} else if (elementName.equals("progress")) {
			return this.parseProgress();
		} else if (elementName.equals("match")) {
			// value defaults to an empty string and progress to 1, so a match with only a key adds
			// progress 1.
			return this.parseProgressMatch(
					ctx,
					AEXmlTools.DTRequireStringFromDict(attributes, "key"),
					AEXmlTools.DTEnsureStringFromDict(attributes, "value", ""),
					AEXmlTools.DTEnsureLongFromDict(attributes, "progress", 1)
			);
		} else if (elementName.equals("ui-profiles")) {
			return this.parseUiProfiles();
		} else if (elementName.equals("ui-profile")) {
			return this.parseUiProfile(
					ctx,
					AEXmlTools.DTRequireStringFromDict(attributes, "models"),
					AEXmlTools.DTRequireStringFromDict(attributes, "padding")
			);
		}

		return null;
	}

	/**
	 * Overwrites the game's header fields and returns the same game object as this element's
	 * object.
	 */
	private Object parseGame(String title, String producer, String url, long productstart, String backgroundMusic) {
		this.game.title = title;
		this.game.producer = producer;
		this.game.url = url;
		this.game.productstart = productstart;
		this.game.backgroundMusic = backgroundMusic;

		return this.game;
	}

	private Object parseBackgroundImage(double minRatio, String backgroundImage) {
		// Only the width of the landscape unified size is used as the device ratio.
		double currentRatio = DTDevice.currentDevice().landscapeUnifiedSize().getW();
		// Truncates to two decimals, never rounding up. For example, 1.779 becomes 177.9, then
		// 177, then 1.77.
		currentRatio = Math.floor(currentRatio * 100) / 100;

		// The first image always sets the background; a later one replaces it only when the device
		// ratio reaches its min-ratio. With entries at 1.33 then 1.77, a 1.78 device ends on the
		// second and a 1.5 device keeps the first, so file order decides.
		if (currentRatio >= minRatio || this.game.backgroundImage == null) {
			this.game.backgroundImage = backgroundImage;
		}

		return null;
	}

	private Object parseNewGame(String newgame) {
		this.game.newgame = newgame;

		return null;
	}

	private Object parseDemo(String res) {
		AEGameAutopilot demo = new AEGameAutopilot();
		// Every occurrence of the prefix is removed, so res "autopilot_intro" gives id "intro".
		demo.id = res.replaceAll("autopilot_", "");

		this.game.addDemo(demo);

		return null;
	}

	private Object parseMusic(float systemMusicVolume, float gameMusicMin, float gameMusicMax, float gameMusicDebugMax) {
		this.game.settings.systemMusicVolume = systemMusicVolume;
		this.game.settings.gameMusicMin = gameMusicMin;
		// In debug mode any debugMax of 0 or more replaces the configured max; a negative debugMax
		// keeps max even in debug mode.
		this.game.settings.gameMusicMax = (gameMusicDebugMax >= 0 && DTTools.isDebugMode()) ? gameMusicDebugMax : gameMusicMax;

		return null;
	}

	private Object parseSound(float systemSoundVolume, float gameSoundMin, float gameSoundMax, float gameSoundDebugMax) {
		this.game.settings.systemSoundVolume = systemSoundVolume;
		this.game.settings.gameSoundMin = gameSoundMin;
		// Same debug override rule as music, applied to the sound maximum.
		this.game.settings.gameSoundMax = (gameSoundDebugMax >= 0 && DTTools.isDebugMode()) ? gameSoundDebugMax : gameSoundMax;

		return null;
	}

	private Object parseGamespeed(float gameSpeedMin, float gameSpeedMax, float gameSpeedDebugMax) {
		this.game.settings.gameSpeedMin = gameSpeedMin;
		// Only the maximum gets the debug override; the minimum always comes from the
		// configuration.
		this.game.settings.gameSpeedMax = (gameSpeedDebugMax >= 0 && DTTools.isDebugMode()) ? gameSpeedDebugMax : gameSpeedMax;

		return null;
	}

	private Object parseWalkspeed(float playerSpeedMin, float playerSpeedMax, float playerSpeedDebugMax) {
		this.game.settings.playerSpeedMin = playerSpeedMin;
		// Walk speed follows the same override: in debug mode a debugMax of 0 or more wins.
		this.game.settings.playerSpeedMax = (playerSpeedDebugMax >= 0 && DTTools.isDebugMode()) ? playerSpeedDebugMax : playerSpeedMax;

		return null;
	}

	private Object parseTalkspeed(float speechSpeedMin, float speechSpeedMax, float speechSpeedDebugMax) {
		this.game.settings.speechSpeedMin = speechSpeedMin;
		// Talk speed uses the identical debug rule.
		this.game.settings.speechSpeedMax = (speechSpeedDebugMax >= 0 && DTTools.isDebugMode()) ? speechSpeedDebugMax : speechSpeedMax;

		return null;
	}

	private Object parseTranslation(AEXmlContext ctx, String lang, String text, String key) {
		TIMER.stop("Parsing Translation.");
		AEGameLanguage lng = new AEGameLanguage(lang, key);
		TIMER.stop("Loaded AEGameLanguage.");
		// Appended without a duplicate check, so repeated lang entries each add a language.
		this.game.availableLanguages.add(lng);
		TIMER.stop("Language added.");
		// The return value of sharedI18n is not used here.
		DTi18n.sharedI18n();
		TIMER.stop("DTi18n created.");
		TIMER.stop("Parsed Translation.");

		return null;
	}

	private Object parseCast(String headline, String res) {
		this.game.cast.resName = res;
		this.game.cast.headline = headline;

		return null;
	}

	private Object parseCastUnit(String headline, String res) {
		// Each cast-unit element adds a new unit. The unit is returned so that cast-person and
		// cast-text children can attach to it.
		AECastUnit castUnit = new AECastUnit();
		castUnit.headline = headline;
		castUnit.resName = res;

		this.game.cast.units.add(castUnit);

		return castUnit;
	}

	private Object parseCastPerson(AEXmlContext ctx, String name) {
		// The parent unit is found by element name; without one, the person is not created and
		// null is returned.
		Object objectWrappedCastUnit = ctx.restoreAnyObjectWithName("cast-unit");

		if (objectWrappedCastUnit != null) {
			AECastUnit castUnit = (AECastUnit)objectWrappedCastUnit;

			AECastPerson castPerson = new AECastPerson();
			// Commas turn into line breaks, so "Ann,Bob" is stored as "Ann\nBob".
			castPerson.name = name.replaceAll(",", "\n");

			castUnit.persons.add(castPerson);

			return castPerson;
		}

		return null;
	}

	private Object parseCastRole(AEXmlContext ctx, String name, String language) {
		// Roles attach to the enclosing cast person; with no such person, the role is dropped.
		Object objectWrappedCastPerson = ctx.restoreAnyObjectWithName("cast-person");

		if (objectWrappedCastPerson != null) {
			AECastPerson castPerson = (AECastPerson)objectWrappedCastPerson;

			AECastRole castRole = new AECastRole();
			castRole.name = name;
			// language is an empty string when the attribute was absent.
			castRole.language = language;

			castPerson.roles.add(castRole);

			return castRole;
		}

		return null;
	}

	private Object parseCastText(AEXmlContext ctx, String name) {
		Object objectWrappedCastUnit = ctx.restoreAnyObjectWithName("cast-unit");

		if (objectWrappedCastUnit != null) {
			AECastUnit castUnit = (AECastUnit)objectWrappedCastUnit;

			// Text names go on the unit itself, not on a person, and nothing is returned for
			// nesting.
			castUnit.texts.add(name);

			return null;
		}

		return null;
	}

	private Object parseProgress() {
		return this.game.progress;
	}

	private Object parseProgressMatch(AEXmlContext ctx, String key, String value, long progress) {
		// The restored progress object only gates the call; the data goes to game.addProgress, not
		// to that object.
		Object objectWrappedProgressSegment = ctx.restoreAnyObjectWithName("progress");

		if (objectWrappedProgressSegment != null) {
			this.game.addProgress(key, value, progress);
		}

		return null;
	}

	private Object parseUiProfiles() {
		return this.game.profile;
	}

	private Object parseUiProfile(AEXmlContext ctx, String modelsString, String padding) {
		// Takes whatever object was recorded last and casts it. If that object is not an
		// AEUiProfile, the cast throws ClassCastException.
		Object objectWrappedProfile = ctx.restoreLastObject();

		if (objectWrappedProfile != null) {
			AEUiProfile profile = (AEUiProfile)objectWrappedProfile;
			// Applies the models and padding strings to the profile for the current device model
			// id.
			new AEUiProfileBuilder().useModelId(DTDevice.deviceModelId(), modelsString, padding, profile);
		}

		return null;
	}
}
