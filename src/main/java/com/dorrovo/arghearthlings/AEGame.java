package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines static game properties.
 *
 */
public class AEGame {
	static final AELocale GAME_LOCALE_DEFAULT = AELocale.EN;
	/**
	 * Release date of the game.
	 */
	public long productstart;
	/**
	 * Initial value AELocale.
	 */
	public AELocale locale;
	public boolean persistProgress;
	/**
	 * 	Game settings, default and current set.
	 */
	public AEGameSettings settings;
	/**
	 * Game cast.
	 */
	public AECast cast;
	public int build;
	public String version;
	public String title;
	public String backgroundImage;
	public String backgroundMusic;
	public String newgame;
	public String url;
	public String producer;

	/**
	 * Creation date of the game, used to include creation date to savegame name.
	 */
	public String creationDate;
	/**
	 * Progress bar of the whole game. Progress item unlocking increases this value.
	 */
	public long totalProgress;
	/**
	 * List of AEGameSavegame items.
	 */
	public List<AEGameSavegame> savegames;
	/**
	 * Dictionary of saved progress points by progress identifier: identifier is associated with AEGameProgressMatch
	 * item with details. The purpose of separate progress item is the fact that it can hold progress points not related
	 * to achieved game points like conversations watched, for example.
	 */
	public Map<String,AEGameProgressMatch> progress; // Key = identifier.
	/**
	 * List of demo script playbacks.
	 */
	public List<AEGameAutopilot> demos;
	/**
	 *  Currently selected profile for manual save/load or replay of autopilot logged with Autologger.
	 */
	public AEUiProfile profile;
	/**
	 * List of languages actually supported by the game. Used to render a list in the settings scene to allow player
	 * to choose between supported languages.
	 */
	public List<AEGameLanguage> availableLanguages;
	/**
	 * Created once per game and never replaced.
	 */
	public final AEMetrics metrics;
	
	public AEGame() {
		super();
		// Stays null until it is assigned.
		creationDate = null;
		persistProgress = true;
		locale = GAME_LOCALE_DEFAULT;
		settings	= new AEGameSettings();
		cast = new AECast();
		totalProgress	= 0;
		savegames = new ArrayList<AEGameSavegame>();
		demos	= new ArrayList<AEGameAutopilot>();
		availableLanguages = new ArrayList<AEGameLanguage>();
		progress = new HashMap<String,AEGameProgressMatch>();
		profile	= new AEUiProfile();
		metrics = new AEMetrics();
	}
	
	/**
	 * Add demo script playback/replay to the list.
	 * @param demo Demom with autologger details.
	 */
	public void addDemo(AEGameAutopilot demo) {
		demos.add(demo);
	}
	/**
	 * Add a new progress element, unless one with the same identifier exists.
	 * @param identifier A string that identifies a progress element uniquely.
	 * @param title Title of the progress element.
	 * @param points Points to be added if progress is unlocked.
	 */
	public void addProgress(String identifier, String title, long points) {
		// A repeated identifier is ignored and its points are not added again. totalProgress is
		// the sum over distinct identifiers.
		if (!progress.containsKey(identifier)) {
			totalProgress += points;
			AEGameProgressMatch element	= new AEGameProgressMatch(identifier, title, points);
			progress.put(identifier, element);
		}
	}

	/**
	 * Add a savegame to the list.
	 * @param savegame Savegame item loaded from xml or dynamically added.
	 */
	public void addSavegame(AEGameSavegame savegame) {
		savegames.add(savegame);
	}

	/**
	 * Returns the locale strings in availableLanguages order.
	 */
	public List arrayFromAvailableLanguages() {
		List locales = new ArrayList();
		for (AEGameLanguage lang : availableLanguages) {
			locales.add(lang.locale);
		}
		return locales;
	}

	/**
	 * Generates Copyright text with current year.
	 * @return Copyright text.
	 */
	public  String formatCopyrightText() {
		return DTTools.copyrightTextSince(productstart);
	}

	public String formatDetailedTitleText() {
		return title + " " + formatVersionText();
	}

	public String formatSimpleTitleText() {
		return title + " " + versionWithoutBuild();
	}

	/**
	 * Version text with build number.
	 * @return Version text with both version and build items in format: "v2.3-0000"
	 */
	public String formatVersionText() {
		return versionWithBuild();
	}

	/**
	 * Version text with build number.
	 * @return Version text with both version and build items in format: "v2.3-0000"
	 */
	public  String versionWithBuild(){
		String version = this.version;
		int build	= this.build;
		String detailed = "v" + version;
		// Version "2.3" with build 45 gives "v2.3-45". Version "2.3-45" stays "v2.3-45", so the
		// build is never doubled.
		if ((!version.equals(String.valueOf(build))) && (!version.endsWith("-" + build))) {
			detailed = AEUtils.format("{}-{}", detailed, build);
		}
		return detailed;
	}

	/**
	 * Version text without the build number, to display in normal user interface.
	 * @return Version text witout build number, like "v2.3"
	 */
	 public  String versionWithoutBuild() {
		// Strips trailing ".0" parts, so "2.3.0" gives "v2.3" and "2.0" gives "v2".
		return "v" + version.replaceAll("(\\.0+)+$" , "");
	}
}
