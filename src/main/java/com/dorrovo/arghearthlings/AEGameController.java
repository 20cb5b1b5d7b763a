/*
 * Drives the libGDX application: create() builds every menu view controller and wires its
 * observers to the private handlers here, then loads the game definition, version, stored
 * preferences and the savegame list. Menus live on one stack, and while any view is on it, the
 * input callbacks send events to the stack instead of the active session. Loading a savegame or
 * demo first pushes a loading view, then runs in a lazy executor that render() counts down with
 * frame time, and swaps the session through switchSession. Settings changes are written straight
 * to the shared user defaults. Saving serializes the session into the user directory and rewrites
 * the savegame index. Playing time accumulates each frame, is stored on pause and dispose, and is
 * read back on activation and resume before the heartbeat is sent.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorrovo.arghearthlings.metadata.AEIndexMetadata;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * @brief Interact with AEGame by providing user interface for settings etc.
 */
public class AEGameController extends AEAppBase implements AEGameNavigationDelegating {

    private static final boolean DEFAULT_AUTO_SAVE_GAME = true;

    /**
     * Fifteen minutes in milliseconds: 15 × 60 × 1000 = 900000.
     */
    private static final int DEFAULT_RATING_POPUP_DELAY = 15 * 60 * 1000; //in ms

    /**
     * Index file in the user directory. loadGameSavegameIndex reads it, and saveIndex rewrites it
     * after each save. Its extension is not "xml", so the savegame scan in loadGameSavegames skips
     * it.
     */
    private static final String INDEX_FILENAME = "savegame.idx";

    private static final AELogger LOGGER = new AELogger(AEGameController.class);
    /**
     * Startup checkpoints in create() and loadIndex call stop(label) on this stopwatch to log
     * elapsed time per phase.
     */
    private static final AEStopwatch TIMER = new AEStopwatch(AEGameController.class);

    /**
     * Holds the data parsed from game.xml and version.xml, plus the settings, the savegame list,
     * the locale and the metrics. Each new session receives it through setGame, and
     * setupGameAppearance hands it over again after appearance flags change.
     */
    private AEGame game = new AEGame();
    /**
     * The one active session, or null while only the welcome screen and menus are shown. It is
     * replaced only through switchSession, which disposes the previous one. Many input handlers
     * and render() branch on it.
     */
    private AESession session;

    /* View */
    private AECastViewController castViewController;
    private AEAppearanceViewController appearanceViewController;
    private AEVolumeViewController volumeViewController;
    private AESliderViewController musicViewController;
    private AESliderViewController soundViewController;
    private AESliderViewController gameSpeedViewController;
    private AESliderViewController textSpeedViewController;
    private AESliderViewController walkSpeedViewController;
    private AEInfoViewController infoViewController;
    private AELanguageViewController languageViewController;
    private AESettingsViewController settingsViewController;
    private AESaveGameViewController saveGameViewController;
    private AEMenuViewController menuViewController;
    /**
     * Stack of menu views. Its top view is the only one updated and drawn in render(). A non-empty
     * stack is the single test every input handler uses to route events away from the session.
     */
    private AEMenuViewControllerStack menuStack;
    private AEDemosViewController demosViewController;
    private AESpeedViewController speedViewController;
    private AELoadingViewController loadingViewController;
    /**
     * Splash image drawn only while there is no session.
     */
    private AESprite welcomeView;
    /**
     * Dimming layer added every frame at 0.8 alpha. Its hidden flag is cleared and set by the menu
     * stack's onStartMenu and onEndMenu observers.
     */
    private AESprite darknessView;
    /**
     * Sprite queue and fonts shared with sessions and views. Sprites are added during render() and
     * drawn in one renderSprites call at the end of the frame.
     */
    private AEScreen screen;

    /* GFX */
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private Viewport viewport;
    /**
     * Scratch matrix reused every frame to build the flipped projection without allocating.
     */
    private final Matrix4 tmpM = new Matrix4();

    /* Game */
    private AELocale locale = AELocale.create("en");
    private AENoiseCache noiseCache = new AENoiseCache();

    /* Time */
    private Timer timer;

    /* Resource interface */
    private AssetManager assetManagerNoises = new AssetManager();

    /* Sound */
    OpenALSoundController soundController = null;
    /**
     * Both controllers are assigned in create() before loadGame(). loadGameDefaultsSoundVolume and
     * setupBackgroundMusik dereference them, so that order must hold.
     */
    MusicController musicController = null;

    /* Timers */
    private AELazyExecutor lazyExecutor = new AELazyExecutor();
    /**
     * Runs the delayed in-app rating prompt scheduled by loadSavegame. It is counted down in
     * render() like lazyExecutor.
     */
    private AELazyExecutor lazyRatingExecutor = new AELazyExecutor();

    /**
     * Last pointer position from mouseMove. render() scales it and passes it to session.scroll
     * while an edge strip is hit.
     */
    private AEPoint mousePosition = null;
    /**
     * Set to the left edge strip while the pointer is inside it, otherwise null. A non-null value
     * makes render() scroll the session each frame.
     */
    private AEBounds leftHit = null;
    /**
     * Right-edge counterpart of leftHit. It makes render() scroll the session with a negated
     * aspect ratio.
     */
    private AEBounds rightHit = null;

    //-- Observer for closing of menu views.
    private AEObserver menuCloseObserver = null;

    //-- Launch a savegame during startup.
    private String startWithFile = null;

    /* Analytics */
    private final DTHeartbeat heartbeat = new DTHeartbeat();

    /**
     * Formats the API version with US symbols, so the decimal separator is a period whatever the
     * default locale. The pattern keeps at most one decimal and drops a zero fraction: 2.0 becomes
     * "2" and 1.5 stays "1.5".
     */
    public AEGameController(String[] mainArgs, DTDeviceConfig deviceConfig) {
        super(mainArgs, deviceConfig);
        heartbeat.version = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US)).format(AEConstants.UA_API_VERSION);
        heartbeat.url = "https://www.studio.example/ua/info.php";
    }

    /*
     * @brief Close topmost menu.
     */
    private void closeTopmostMenu() {
        // Removes the view that asked to close, whatever view is beneath it.
        menuStack.popViewController();

        // When the pop exposes the main menu, setupMainMenu rescans savegames and copies the
        // current settings into the submenus, so the exposed menu shows changes made in deeper
        // views.
        if (menuViewController.equals(menuStack.getTopMostViewController())) {
            setupMainMenu();
        }
    }

    /**
     * Reached when an auto-scrolling cast view closes. It disposes the session only when the
     * sender is a session; a null sender fails instanceof and skips that step. It then rebuilds
     * the stack as main menu with the info view on top.
     */
    private void gameDidEnd(Object aSender) {
        //-- Did finish autopilot session i.e. cast/"animatic".
        if (aSender instanceof AESession) {
            showWaitView(false);
            switchSession(null);
        }

        //-- Remove all views.
        menuStack.popAllViewControllers();
        //-- Refill menu stack. After CAST we are walking to main menu.
        menuStack.pushViewController(menuViewController);
        //-- Show contributors after autopilot sessions.
        menuStack.pushViewController(infoViewController);
        // Runs the device's rating handler every time this path completes.
        deviceConfig.inAppRatingHandler.run();
    }

    /**
     * Must run after the view controllers and sound controllers exist, because the loads below
     * call saveGameViewController.setup and set soundController.soundVolume. game.xml comes first
     * so the settings ranges and the music name are known before preferences and music are
     * applied.
     */
    private void loadGame() {
        loadGameResources();
        loadGameVersion();
        loadGameSystemSettings();
        loadGameSavegames();

        // loadGameSystemSettings has already set game.locale from preferences. This call applies
        // it again and writes it back to the defaults.
        setupLanguage(game.locale);
        setupBackgroundMusik();
        setupPaddingsForNotch();
    }

    /**
     * Falls back to the given defaults when a key is absent. Debug images are forced off at every
     * load, and saveGameDefaultsAppearance never writes them, so that flag lasts only until the
     * next launch.
     */
    private void loadGameDefaultsAppearance(NSUserDefaults defaults) {
        game.settings.showProgress = defaults.getBoolean("pref_appear_progress", true);
        game.settings.showPlaytime = defaults.getBoolean("pref_appear_playtime", false);
        game.settings.showTitelAndCopyright = defaults.getBoolean("pref_appear_title_and_copyright", false);
        game.settings.shakeToHelp = defaults.getBoolean("pref_appear_shake_to_help", true);
        game.settings.showDebugImages = false;
    }

    private void loadGameDefaultsGameLanguage(NSUserDefaults defaults) {
        // Defaults to English. setupLanguage throws AENotImplementedException if no pack exists
        // for the stored locale, which would abort create().
        setupLanguage(AELocale.create(defaults.getString("pref_game_language", AELocale.EN.getLocale())));
    }

    private void loadGameDefaultsGameSpeed(NSUserDefaults defaults) {
        // Each speed defaults to 1.0 when the key is absent.
        game.settings.gameSpeed = defaults.getFloat("pref_game_speed", 1.0F);
    }

    private void loadGameDefaultsMusicVolume(NSUserDefaults defaults) {
        // Only stored here. setupBackgroundMusik applies it to the music controller afterwards.
        game.settings.userMusicVolume = defaults.getFloat("pref_music_volume", 1.0F);

    }

    private void loadGameDefaultsSoundVolume(NSUserDefaults defaults) {
        // Sound volume is pushed into the sound controller right away, so soundController must
        // already exist.
        float value = defaults.getFloat("pref_sound_volume", 1.0F);
        game.settings.userSoundVolume = value;
        soundController.soundVolume = value;
    }

    private void loadGameDefaultsSpeechSpeed(NSUserDefaults defaults) {
        game.settings.speechSpeed = defaults.getFloat("pref_speech_speed", 1.0F);
    }

    private void loadGameDefaultsWalkingSpeed(NSUserDefaults defaults) {
        game.settings.playerSpeed = defaults.getFloat("pref_player_speed", 1.0F);
    }

    private void loadGameResources() {

        // AEGameLoader fills the shared game object while game.xml is parsed. The parser is
        // disposed once parsing ends.
        AEXmlParser parser = new AEXmlParser();
        parser.loaders.add(new AEGameLoader(game));
        parser.parseXmlFile(AEAsset.formatXmlResource(AEAsset.lookupAssetPath("game.xml")));
        parser.dispose();
    }

    private void loadGameSavegameIndex(List<AEGameSavegame> aSavegames) {

        // Reads the index only if the file exists. Any exception is logged and swallowed, so the
        // list keeps the metadata taken from the files themselves.
        try {
            AEXmlParser parser = new AEXmlParser();
            parser.loaders.add(new AEGameIndexLoader(aSavegames));
            if (DTFiles.userResource(INDEX_FILENAME).exists()) parser.parseXmlFile(DTFiles.userResource(INDEX_FILENAME));
            parser.dispose();
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
            e.printStackTrace();
        }
    }

    /*
     * @brief Load game's savegames meta data.
     */
    private void loadGameSavegames() {
        // Cleared first, because setupMainMenu calls this each time the main menu is refreshed and
        // entries would otherwise repeat.
        game.savegames.clear();

        //-- Walk user directory and read modification date.
        List<String> files = DTFiles.filesFromUserDirectory();
        LOGGER.info(">>> Loading savegames.");
        for (String file : files) {
            // Only files with the "xml" extension count as savegames. For example,
            // "ae-savegame.x.xml" is listed and "savegame.idx" is not.
            if ("xml".equals(DTFiles.pathExtension(file))) {

                AEGameSavegame savegame = new AEGameSavegame();
                // Fills id, name and dates from the file itself. Progress values come later from
                // the index.
                loadSavegameMetadata(savegame, file);
                game.savegames.add(savegame);
            }
        }
        LOGGER.info("<<< Loaded savegames.");

        //-- Apply index information to savegames.
        loadGameSavegameIndex(game.savegames);

        //-- Sort savegames
        Collections.sort(game.savegames, new AESavegameSorter());

        //-- Inform view about available savegames
        saveGameViewController.setup(game.savegames);
    }

    private void loadGameSystemSettings() {
        // Language is loaded first, and sound volume requires soundController to exist.
        NSUserDefaults defaults = NSUserDefaults.sharedInstance();
        loadGameDefaultsGameLanguage(defaults);
        loadGameDefaultsGameSpeed(defaults);
        loadGameDefaultsSpeechSpeed(defaults);
        loadGameDefaultsWalkingSpeed(defaults);
        loadGameDefaultsSoundVolume(defaults);
        loadGameDefaultsMusicVolume(defaults);
        loadGameDefaultsAppearance(defaults);
    }

    private void loadGameVersion() {
        // Fills the version fields that versionWithBuild reads for the cast view and the
        // heartbeat.
        AEXmlParser parser = new AEXmlParser();
        parser.loaders.add(new AEVersionLoader(game));
        parser.parseXmlFile(AEAsset.formatXmlResource("version.xml"));
        parser.dispose();
    }

    private List<String> loadIndex() {
        // Collects file names listed in index.xml through AEIndexLoader, with stopwatch
        // checkpoints around the parse.
        List<String> files = new ArrayList<String>();

        AEXmlParser parser = new AEXmlParser();
        parser.loaders.add(new AEIndexLoader(files));

        String path = AEAsset.formatXmlResource("index.xml");
        TIMER.stop("Loading index.");
        parser.parseXmlFile(path);
        parser.dispose();
        TIMER.stop("Loaded index.");

        return files;
    }

    /*
     * @brief Load metadata from savegames.
     */
    private void loadSavegameMetadata(AEGameSavegame savegame, String filename) {

        // The id is the file name itself. didConfirmDeleteSavegame, findSavegame and
        // performDelayedLoadSavegame use it as the lookup key and file path.
        Date creation = DTFiles.creationDateOfRessource(filename);
        Date modification = DTFiles.modificationDateOfRessource(filename);
        savegame.id = filename;
        // The display name is the modification time in SQLite datetime form. The two date fields
        // use the numeric form that the index also stores.
        savegame.name = AEDate.formatSqliteDatetime(modification);
        savegame.creationDate = AEDate.formatNumericDatetimeSince(creation);
        savegame.modificationDate = AEDate.formatNumericDatetimeSince(modification);
    }

    private void logMetrics(String event, String metrics) {
        // Joins event and metrics with "|", for example "persist savegame|size: 120, ...".
        LOGGER.info(AEUtils.format("{}|{}", event, metrics));
    }

    /*
     * @brief User selected appearance from settings menu.
     */
    private void menuDidSelectAppearance() {
        menuStack.pushViewController(appearanceViewController);
    }

    private void menuDidSelectAutopilotItem(AEGameAutopilot autopilot) {
        // Only the id is passed on. The deferred task prefixes it with "autopilot_" to find the
        // file.
        performDelayedLoadAutopilot(autopilot.id);
    }

    /*
     * @brief Show CAST view controller.
     */
    private void menuDidSelectCast() {
        // An empty mode leaves autoScroll off, so closing the cast just pops it through
        // menuCloseObserver.
        showCast("", "");
    }

    private void menuDidSelectContinue() {
        // Pops the main menu and resumes the session if one exists. Without a session the menu
        // simply closes to the welcome screen.
        menuStack.popViewController();
        if (session != null) session.resumeGame();
    }

    private void menuDidSelectDemos() {
        menuStack.pushViewController(demosViewController);
    }

    private void menuDidSelectInfo() {
        menuStack.pushViewController(infoViewController);
    }

    private void menuDidSelectLanguage() {
        menuStack.pushViewController(languageViewController);
    }

    private void menuDidSelectLoadSaveGame() {
        menuStack.pushViewController(saveGameViewController);
    }

    private void menuDidSelectMusic() {
        menuStack.pushViewController(musicViewController);
    }

    private void menuDidSelectNewGame() {

        // Returns null when the default savegame could not be copied. In that case the menu stays
        // open and nothing is scheduled.
        String savegameFile = prepareNewSaveGame();
        if (savegameFile == null) {
            LOGGER.error("Failed to prepare new savegame.");
            return;
        }

        // Pops the main menu before the loading view is pushed.
        menuStack.popViewController();

        //-- Hint loadin task that we are planing to switch context.
        performDelayedLoadSavegame(savegameFile);

        // The load runs about 100 ms later, so this reaches the session that is active now, not
        // the one the deferred task will create.
        if (session != null) session.startGame();
    }

    private void menuDidSelectSettings() {
        menuStack.pushViewController(settingsViewController);
    }

    private void menuDidSelectSound() {
        menuStack.pushViewController(soundViewController);
    }

    private void menuDidSelectSpeed() {
        menuStack.pushViewController(speedViewController);
    }

    private void menuDidSelectVolume() {
        menuStack.pushViewController(volumeViewController);
    }

    private float normalizeValue(double value) {
        // Truncates to one decimal: 0.87 gives floor(8.7) = 8, so 0.8. Negative values move down,
        // so -0.05 gives -0.1. Slider moves within the same tenth therefore produce the same
        // value.
        return (float) Math.floor(value * 10) / 10;
    }


    private void saveGameDefaultsAppearance(NSUserDefaults defaults) {
        // Writes only four flags. showDebugImages is not persisted.
        defaults.putBoolean("pref_appear_progress", game.settings.showProgress);
        defaults.putBoolean("pref_appear_playtime", game.settings.showPlaytime);
        defaults.putBoolean("pref_appear_title_and_copyright", game.settings.showTitelAndCopyright);
        defaults.putBoolean("pref_appear_shake_to_help", game.settings.shakeToHelp);
    }

    private void saveGameDefaultsGameLanguage(NSUserDefaults defaults) {
        defaults.putString("pref_game_language", game.locale.getLocale());
    }

    private void saveGameDefaultsGameSpeed(NSUserDefaults defaults) {
        // Truncates to two decimals before storing: 1.237 gives floor(123.7) = 123, so 1.23. The
        // in-memory value keeps its full precision. The save methods below use the same rule.
        defaults.putFloat("pref_game_speed", (float) Math.floor(game.settings.gameSpeed * 100) / 100);
    }

    private void saveGameDefaultsMusicVolume(NSUserDefaults defaults) {
        defaults.putFloat("pref_music_volume", (float) Math.floor(game.settings.userMusicVolume * 100) / 100);
    }

    private void saveGameDefaultsSoundVolume(NSUserDefaults defaults) {
        defaults.putFloat("pref_sound_volume", (float) Math.floor(game.settings.userSoundVolume * 100) / 100);
    }

    private void saveGameDefaultsSpeechSpeed(NSUserDefaults defaults) {
        defaults.putFloat("pref_speech_speed", (float) Math.floor(game.settings.speechSpeed * 100) / 100);
    }

    private void saveGameDefaultsWalkingSpeed(NSUserDefaults defaults) {
        defaults.putFloat("pref_player_speed", (float) Math.floor(game.settings.playerSpeed * 100) / 100);
    }


    private void setupBackgroundMusik() {
        // Caps music at the user's volume before starting the game's background track.
        // stopMenuMusic passes the same two timing arguments in swapped order with an empty name.
        musicController.maxVolume = game.settings.userMusicVolume;
        musicController.playMusic(game.backgroundMusic, 0, MusicController.DEFAULT_MUSIC_TRANSITION_DURATION_MS);
    }

    private void setupGameAppearance() {
        // Reads the check states back from the appearance view, which onCheck has just toggled,
        // into the settings.
        game.settings.showProgress = appearanceViewController.showProgress();
        game.settings.showPlaytime = appearanceViewController.showPlaytime();
        game.settings.showTitelAndCopyright = appearanceViewController.showTitelAndCopyright();
        game.settings.shakeToHelp = appearanceViewController.shakeToHelp();
        game.settings.showDebugImages = appearanceViewController.showDebugImages();

        if (session != null) {
            // Hands the game to the session again, so a running session sees the new flags.
            session.setGame(game);
        }
    }

    private void setupMainMenu() {
        // Rescans the user directory, so files saved or deleted since the last visit show up.
        loadGameSavegames();

        // Pushes the current settings into every submenu before the main menu is shown again.
        appearanceViewController.setShakeToHelp(game.settings.shakeToHelp);
        appearanceViewController.setShowDebugImages(game.settings.showDebugImages);
        appearanceViewController.setShowPlaytime(game.settings.showPlaytime);
        appearanceViewController.setShowProgress(game.settings.showProgress);
        appearanceViewController.setShowTitelAndCopyright(game.settings.showTitelAndCopyright);

        // Slider ranges come from the game settings and replace the 2.0 max set on the volume
        // sliders in create().
        musicViewController.value = game.settings.userMusicVolume;
        musicViewController.min = game.settings.gameMusicMin;
        musicViewController.max = game.settings.gameMusicMax;

        soundViewController.value = game.settings.userSoundVolume;
        soundViewController.min = game.settings.gameSoundMin;
        soundViewController.max = game.settings.gameSoundMax;

        gameSpeedViewController.value = game.settings.gameSpeed;
        gameSpeedViewController.min = game.settings.gameSpeedMin;
        gameSpeedViewController.max = game.settings.gameSpeedMax;

        textSpeedViewController.value = game.settings.speechSpeed;
        textSpeedViewController.min = game.settings.speechSpeedMin;
        textSpeedViewController.max = game.settings.speechSpeedMax;

        walkSpeedViewController.value = game.settings.playerSpeed;
        walkSpeedViewController.min = game.settings.playerSpeedMin;
        walkSpeedViewController.max = game.settings.playerSpeedMax;

        // The Continue entry is offered only while a session exists.
        menuViewController.showContinue(this.session != null);
    }

    private void setupPaddingsForNotch() {
    }

    /*
     * @brief Show informational alert after user action.
     */
    private void showAlert(String alertMessage) {
        // Closing through menuCloseObserver pops the alert and refreshes the main menu if it
        // becomes the top view.
        AEAlertViewController view = new AEAlertViewController("Ooops!", alertMessage);
        view.onClose.registerObserver(menuCloseObserver);
        menuStack.pushViewController(view);
    }

    /*
     * @brief Show CAST page to player.
     */
    private void showCast(String mode, Object reference) {
        LOGGER.info("Showing CAST view");
        castViewController.setupInstance();
        castViewController.reference = reference;
        // Only the mode string "autoscroll" turns on auto-scrolling, for example showMenu("cast",
        // "autoscroll", ref).
        castViewController.autoScroll = "autoscroll".equals(mode);
        castViewController.version = game.versionWithBuild();
        castViewController.copyright = game.formatCopyrightText();
        castViewController.setContents(game.cast);
        // Drops every earlier close observer, including the one from create(), so each show leaves
        // exactly one observer attached.
        castViewController.onClose.unregisterObservers();
        if (castViewController.autoScroll) {
            castViewController.onClose.registerObserver(
              new AEObserver<AEGameController>(this) {
                  @Override
                  public void process(AEGameController s, Object sender) {
                      // Passes the session field as the sender, so gameDidEnd disposes the active
                      // session when there is one.
                      AEGameController.this.gameDidEnd(session);
                  }
              }
            );
        } else {
            castViewController.onClose.registerObserver(menuCloseObserver);
        }

        menuStack.pushViewController(castViewController);
    }

    /*
     * @brief Show the options menu.
     */
    private void showOptions(String reference) {
        // Pushes the main menu only onto an empty stack, so a second request while any menu is
        // open does nothing.
        if (!isShowingSomeMenu()) {
            setupMainMenu();
            menuStack.pushViewController(menuViewController);
        }
    }

    /*
     * @brief User moved volume slider to value.
     */
    private void sliderDidChangeGameMusic(double value) {

        //-- NOTE: Ignore changes in range 00..09 assume accuracy 1/10.
        float volume = normalizeValue(value);

        // Only a change of tenth updates the controller and writes the defaults, which keeps
        // slider drags from saving on every event.
        if (Float.compare(game.settings.userMusicVolume, volume) != 0) {
            game.settings.userMusicVolume = volume;

            // The music controller's ceiling follows the slider at once.
            musicController.maxVolume = volume;

            saveGameDefaultsMusicVolume(NSUserDefaults.sharedInstance());
        }
    }

    private void sliderDidChangeGameSound(double value) {
        float volume = normalizeValue(value);

        if (Float.compare(game.settings.userSoundVolume, volume) != 0) {
            game.settings.userSoundVolume = volume;

            soundController.soundVolume = volume;
            // Plays a sample at the new level after each effective change.
            soundController.playNoise("universal_take1_LEI16_PCM.wav", "", 1.f);

            saveGameDefaultsSoundVolume(NSUserDefaults.sharedInstance());
        }
    }

    private void sliderDidChangeGameSpeed(Double value) {
        // No rounding or equality check here, so every slide event writes the defaults. Truncation
        // happens only in the stored copy.
        game.settings.gameSpeed = value.floatValue();

        saveGameDefaultsGameSpeed(NSUserDefaults.sharedInstance());
    }

    private void sliderDidChangeTextSpeed(Double value) {
        game.settings.speechSpeed = value.floatValue();

        saveGameDefaultsSpeechSpeed(NSUserDefaults.sharedInstance());
    }

    private void sliderDidChangeWalkSpeed(Double value) {
        game.settings.playerSpeed = value.floatValue();

        saveGameDefaultsWalkingSpeed(NSUserDefaults.sharedInstance());
    }

    public void configureHeartbeat() {
        AEApplication app = AEApplication.sharedApplication();

        // Adds the request fields from the app, device, game version and playing time. resume()
        // calls this before every send.
        heartbeat.addBodyParamNamed("api", heartbeat.version);
        heartbeat.addBodyParamNamed("u", app.UUID());
        heartbeat.addBodyParamNamed("v", game.versionWithBuild());
        heartbeat.addBodyParamNamed("sv", DTDevice.currentDevice().systemVersion());
        heartbeat.addBodyParamNamed("l", app.currentCountryLanguage());
        // "p" and "jb" are always sent as "0".
        heartbeat.addBodyParamNamed("p", "0");
        heartbeat.addBodyParamNamed("jb", "0");
        heartbeat.addBodyParamNamed("dbg", DTTools.isDebugMode() ? "1" : "0");
        heartbeat.addBodyParamNamed("m", DTDevice.deviceModelId());
        // playingDuration is counted in minutes by render(). The floor keeps whole minutes, and
        // String.valueOf(double) yields a form like "12.0" for 12.7.
        heartbeat.addBodyParamNamed("ppd", String.valueOf(Math.floor(game.metrics.playingDuration)));
    }

    @Override
    public void create() {
        // Builds the application in a fixed order: base setup, observers, graphics, sound, view
        // controllers, fonts, then game data. Input is enabled only after all of that exists.
        super.create();

        TIMER.stop("Start");

        // Ask for accelerometer input.
        accelerometer = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);

        // Register the asset index.
        AEAsset.initAssets(AEIndexMetadata.VALUES);

        TIMER.stop("Index loaded.");

        // The result is discarded. The call touches the shared defaults before any loader reads
        // them.
        NSUserDefaults.sharedInstance();

        // Shared close handler for most views. It must exist before the views below register it.
        menuCloseObserver = new AEObserver<AEGameController>(this) {
            @Override
            public void process(AEGameController aSender, Object payload) {
                aSender.closeTopmostMenu();
            }
        };

        TIMER.stop("Loading i18n.");
        DTi18n i18n = DTi18n.sharedI18n();
        TIMER.stop("Loaded i18n.");
        LOGGER.info("Start game.");

        Gdx.app.setLogLevel(Application.LOG_INFO);

        //Create a sprite batch for drawing all same textures at once.
        batch = new SpriteBatch();

        screen = new AEScreen(batch);

        // Native size of this graphic is 200x96@36DPI.
        darknessView = new AESpriteBuilder()
            .withPath("game/userinterface/background/common_black_bg_200x96_36dpi.png")
            .build();
        // Twice the screen size with a centered pivot, so drawing it at screen.center covers the
        // whole screen. It starts hidden until a menu opens.
        darknessView.setSize(AEScreen.instance().getSize().multiply(2.0));
        darknessView.setPivot(darknessView.center());
        darknessView.setDepth(4000L);
        darknessView.setHidden(true);

        // Native size of welcome image is 2436 x 1125px@36DPI
        welcomeView = new AESpriteBuilder()
            .withPath("game/welcome/splashscreen_bg_2436x1125_36dpi.png")
            .build();
        // Scales the splash to the screen height and keeps its aspect. With a 720 high screen and
        // a 1125 high image, zoom is 0.64 and the width becomes 2436 × 0.64 ≈ 1559.
        double zoom = AEScreen.instance().getSize().getH() / welcomeView.getSize().getH();
        welcomeView.setSize(welcomeView.getSize().multiply(zoom));
        welcomeView.setPivot(welcomeView.center());
        welcomeView.setDepth(-1000L);

        TIMER.stop("welcomeView loaded.");

        //It's important to always use the camera projection matrix to project any vector result from the touch/mouse callback.
        camera = new OrthographicCamera();

        // Initial viewport only. resize() replaces it with one based on WORLD_HEIGHT_2X whenever
        // the camera exists.
        double scale = Gdx.graphics.getHeight() / AEConstants.WORLD_HEIGHT;
        double virtualScreenWidth = Gdx.graphics.getWidth() * scale;

        viewport = new FitViewport((float) virtualScreenWidth, Gdx.graphics.getHeight(), camera);

        timer = new Timer();

        soundController = new ResourceSoundController();
        musicController = new ResourceMusicController();
        TIMER.stop("sound and music controller laoded.");

        //-- Create observer for menu callbacks.
        menuStack = new AEMenuViewControllerStack();

        // The stack's start and end events show and hide the dimming layer.
        menuStack.onStartMenu.registerObserver(new AEObserver<AEGameController>(this) {
            @Override
            public void process(AEGameController s, Object sender) {
                s.menuSetUpBackground();
            }
        });
        menuStack.onEndMenu.registerObserver(new AEObserver<AEGameController>(this) {
            @Override
            public void process(AEGameController s, Object sender) {
                s.menuTearDownBackground();
            }
        });

        //-- Create observer for menu callbacks.
        menuViewController = new AEMenuViewController();
        // Each main menu entry is forwarded to the matching menuDidSelect handler.
        menuViewController.onContinue.registerObserver(new AEObserver<AEGameController>(this) {
            @Override
            public void process(AEGameController s, Object sender) {
                s.menuDidSelectContinue();
            }
        });
        menuViewController.onNewGame.registerObserver(new AEObserver<AEGameController>(this) {
            @Override
            public void process(AEGameController s, Object sender) {
                s.menuDidSelectNewGame();
            }
        });
        menuViewController.onLoadSavegame.registerObserver(new AEObserver<AEGameController>(this) {
            @Override
            public void process(AEGameController s, Object sender) {
                s.menuDidSelectLoadSaveGame();
            }
        });
        menuViewController.onSettings.registerObserver(new AEObserver<AEGameController>(this) {
            @Override
            public void process(AEGameController s, Object sender) {
                s.menuDidSelectSettings();
            }
        });
        menuViewController.onInfo.registerObserver(new AEObserver<AEGameController>(this) {
            @Override
            public void process(AEGameController s, Object sender) {
                s.menuDidSelectInfo();
            }
        });
        menuViewController.onDemos.registerObserver(new AEObserver<AEGameController>(this) {
            @Override
            public void process(AEGameController s, Object sender) {
                s.menuDidSelectDemos();
            }
        });

        TIMER.stop("menu laoded.");

        //-- Lazy loader for menu view.
        loadingViewController = new AELoadingViewController(i18n.translate("i18n_MENU_LOADING"));

        //-- Create observer for info view callbacks.
        infoViewController = new AEInfoViewController();
        // The remaining info entries open web pages or the cast.
        infoViewController.onClose.registerObserver(menuCloseObserver);
        infoViewController.onProjectWebsite.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                   Gdx.net.openURI("https://www.studio.example/index.html");
              }
          }
        );
        infoViewController.onImprint.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  Gdx.net.openURI("https://www.studio.example/game/legal.html#inpress");
              }
          }
        );
        infoViewController.onTermsOfUse.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  Gdx.net.openURI("https://www.studio.example/game/legal.html#termsofuse");
              }
          }
        );
        infoViewController.onCast.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.menuDidSelectCast();
              }
          }
        );
        infoViewController.onRating.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  // Opens a review page only when device config exists and its vendor yields a
                  // non-null link. Otherwise the tap does nothing.
                  if (s.deviceConfig != null) {
                      String reviewLink = AEConstants.byVendor(s.deviceConfig.vendor).reviewLink();
                      if (reviewLink != null) {
                          Gdx.net.openURI(reviewLink);
                      }
                  }
              }
          }
        );

        //-- SaveGame
        saveGameViewController = new AESaveGameViewController(i18n.translate("i18n_MENU_SAVEGAMES"));
        saveGameViewController.onClose.registerObserver(menuCloseObserver);
        saveGameViewController.onSelect.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  // The view sends a list index. Values outside the savegame list are ignored.
                  Integer index = (Integer) sender;
                  if (index >= 0 && index < s.game.savegames.size()) {
                      LOGGER.debug("load savegame at index: " + index);
                      s.menuDidSelectSavegame(s.game.savegames.get(index));
                  }
              }
          }
        );
        saveGameViewController.onDelete.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  Integer index = (Integer) sender;
                  // A valid index opens a confirmation dialog rather than deleting directly.
                  if (index >= 0 && index < s.game.savegames.size()) {
                      LOGGER.debug("delete savegame at index: " + index);
                      s.menuDidDeleteSavegame(s.game.savegames.get(index));
                  }
              }
          }
        );

        //settings menu
        settingsViewController = new AESettingsViewController();
        settingsViewController.onClose.registerObserver(menuCloseObserver);
        settingsViewController.onLanguage.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.menuDidSelectLanguage();
              }
          }
        );
        settingsViewController.onSpeed.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.menuDidSelectSpeed();
              }
          }
        );
        settingsViewController.onAppearance.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.menuDidSelectAppearance();
              }
          }
        );
        settingsViewController.onVolume.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.menuDidSelectVolume();
              }
          }
        );

        demosViewController = new AEDemosViewController(i18n.translate("i18n_MENU_AUTOPILOT"));
        demosViewController.onClose.registerObserver(menuCloseObserver);
        demosViewController.onSelect.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  // Pops the demos view before the index check, so even an ignored index closes
                  // the list.
                  s.menuStack.popViewController();
                  Integer index = (Integer) sender;
                  if (index >= 0 && index < s.game.demos.size()) {
                      LOGGER.debug("load demo at index: " + index);
                      s.menuDidSelectAutopilotItem(s.game.demos.get(index));
                  }
              }
          }
        );
        castViewController = new AECastViewController();
        castViewController.onClose.registerObserver(menuCloseObserver);

        languageViewController = new AELanguageViewController();
        // Calls closeTopmostMenu directly, which has the same effect as menuCloseObserver.
        languageViewController.onClose.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.closeTopmostMenu();
              }
          }
        );
        languageViewController.onSelect.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  int index = (Integer) sender;
                  if (index >= 0 && index < s.game.availableLanguages.size()) {
                      // setupLanguage throws if the chosen locale has no pack. A valid choice also
                      // closes the language view.
                      s.setupLanguage(AELocale.create(s.game.availableLanguages.get(index).locale));
                      s.closeTopmostMenu();
                  }
              }
          }
        );

        appearanceViewController = new AEAppearanceViewController(accelerometer);
        appearanceViewController.onClose.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.closeTopmostMenu();
              }
          }
        );
        appearanceViewController.onCheck.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  int index = (Integer) sender;
                  // Negative indices are ignored. A valid one flips that button, copies all flags
                  // into the settings and persists them.
                  if (index >= 0) {
                      s.appearanceViewController.buttons().get(index).checked = !s.appearanceViewController.buttons().get(index).checked;
                      s.setupGameAppearance();
                      s.saveGameDefaultsAppearance(NSUserDefaults.sharedInstance());
                  }
              }
          }
        );

        volumeViewController = new AEVolumeViewController();
        volumeViewController.onClose.registerObserver(menuCloseObserver);
        volumeViewController.onMusic.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.menuDidSelectMusic();
              }
          }
        );
        volumeViewController.onSound.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.menuDidSelectSound();
              }
          }
        );

        musicViewController = new AESliderViewController(i18n.translate("i18n_MENU_BACKGROUND_MUSIC"));
        // Temporary range. setupMainMenu overwrites min and max from the game settings before the
        // view is shown.
        musicViewController.max = 2.0;
        musicViewController.onClose.registerObserver(menuCloseObserver);
        musicViewController.onSlide.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.sliderDidChangeGameMusic((Double) sender);
              }
          }
        );

        soundViewController = new AESliderViewController(i18n.translate("i18n_MENU_FOREGROUND_SOUND"));
        soundViewController.max = 2.0;
        soundViewController.onClose.registerObserver(menuCloseObserver);
        soundViewController.onSlide.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.sliderDidChangeGameSound((Double) sender);
              }
          }
        );

        speedViewController = new AESpeedViewController();
        speedViewController.onClose.registerObserver(menuCloseObserver);
        speedViewController.onGameSpeed.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  // The three speed entries each push their own slider view onto the stack.
                  s.menuStack.pushViewController(s.gameSpeedViewController);
              }
          }
        );
        speedViewController.onWalkSpeed.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.menuStack.pushViewController(s.walkSpeedViewController);
              }
          }
        );
        speedViewController.onTalkSpeed.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.menuStack.pushViewController(s.textSpeedViewController);
              }
          }
        );

        gameSpeedViewController = new AESliderViewController(i18n.translate("i18n_MENU_GAME_SPEED"));
        gameSpeedViewController.onClose.registerObserver(menuCloseObserver);
        gameSpeedViewController.onSlide.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.sliderDidChangeGameSpeed((Double) sender);
              }
          }
        );

        textSpeedViewController = new AESliderViewController(i18n.translate("i18n_MENU_SPEECH_SPEED"));
        textSpeedViewController.onClose.registerObserver(menuCloseObserver);
        textSpeedViewController.onSlide.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.sliderDidChangeTextSpeed((Double) sender);
              }
          }
        );

        walkSpeedViewController = new AESliderViewController(i18n.translate("i18n_MENU_WALKING_SPEED"));
        walkSpeedViewController.onClose.registerObserver(menuCloseObserver);
        walkSpeedViewController.onSlide.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object sender) {
                  s.sliderDidChangeWalkSpeed((Double) sender);
              }
          }
        );

        TIMER.stop("all views laoded.");

        // Font sizes are fractions of the screen height, each rendered at scale 0.5. At height
        // 720: default and headline 72, list 48, credits 36, bubble 28.8.
        screen.defaultFont = new DTFontBuilder()
            .withTtf("game/fonts/Comic_Neue/ComicNeue-Bold.ttf")
            .withBorder(1.5f, Color.BLACK)
            .withSize(screen.getSize().getH() / 10.0)
            .withScale(0.5)
            .build();

        screen.bubbleFont = new DTFontBuilder()
            .withTtf("game/fonts/Comic_Neue/ComicNeue-Bold.ttf")
            .withSize(screen.getSize().getH() / 25.0)
            .withScale(0.5)
            .withLineHeight(1.75)
            .build();

        screen.creditsFont = new DTFontBuilder()
            .withTtf("game/fonts/Comic_Neue/ComicNeue-Bold.ttf")
            .withBorder(1.5f, Color.valueOf("000000A0"))
            .withSize(screen.getSize().getH() / 20.0)
            .withLineHeight(2.0)
            .withScale(0.5)
            .build();

        screen.headlineFont = new DTFontBuilder()
            .withTtf("game/fonts/Comic_Neue/ComicNeue-Bold.ttf")
            .withBorder(1.5f, Color.BLACK)
            .withSize(screen.getSize().getH() / 10.0)
            .withScale(0.5)
            .build();

        screen.listFont = new DTFontBuilder()
            .withTtf("game/fonts/Comic_Neue/ComicNeue-Bold.ttf")
            .withBorder(1.5f, Color.BLACK)
            .withSize(screen.getSize().getH() / 15.0)
            .withScale(0.5)
            .build();

        // Needs the sound controllers, the savegame view and the language view built above.
        loadGame();

        TIMER.stop("game loaded.");

        // Language and demo views are filled from lists that loadGame has just parsed.
        languageViewController.setup(this.game.availableLanguages);
        demosViewController.setup(this.game.demos);

        //-- Clear cache and print cache after load.
        AEPixmapCache.instance().clear();
        LOGGER.info(AEPixmapCache.instance().toString());

        // Input is enabled only now, so no callback can reach a half-built menu stack.
        Gdx.input.setInputProcessor(this);

        // Pushes the main menu and reads back the stored playing duration.
        onActivate();

        TIMER.stop("activated.");

        // Loads synchronously here, without the loading view or lazy executor.
        if (startWithFile != null) {
            loadSavegame(startWithFile);
        }

        //-- Preload sound files.
        TIMER.stop("Loading noises.");
        // Preloads every indexed WAV file without its "sounds/" part: "sounds/a.wav" becomes
        // "a.wav".
        for (String file : AEIndexMetadata.VALUES) {
            if (file.endsWith(".wav")) {
                soundController.preload(file.replace("sounds/", ""));
            }
        }
        TIMER.stop("Finished loading noises.");

        TIMER.stop("Resuming game.");
        // Reloads the duration and sends the heartbeat once at startup.
        resume();
        TIMER.stop("Loading finished.");
    }

    void didConfirmDeleteSavegame(AEGameSavegame savegame) {
        // The list and view change only if the file was removed. On failure the entry stays and an
        // error is logged.
        boolean didRemove = DTFiles.deleteFromUserDirectory(savegame.id);
        if (didRemove) {
            game.savegames.remove(savegame);
            saveGameViewController.setup(game.savegames);
        } else {
            LOGGER.error("Failed to remove savegame named " + savegame.id);
        }
    }

    /*
     * @brief User ended force move.
     */
    @Override
    public void didEndForceMove(AETouchForce aState) {
        // Force moves are ignored while a menu is shown.
        if (menuStack.hasViewController()) {
            return;
        }

        session.stop();
    }


    @Override
    public void dispose() {
        // Stores playing time before any resources are released.
        savePreviousPlayingDuration();

        batch.dispose();
        darknessView.dispose();

        if (session != null) {
            session.dispose();
        }
    }

    /*
     * @return AEGameSavegame the savegame or null.
     */
    AEGameSavegame findSavegame(List<AEGameSavegame> savegames, String filename) {
        // Linear search by id. It returns null when no entry matches, and that null is passed on
        // to updateSavegameProgress in save().
        for (AEGameSavegame savegame : savegames) {
            if (savegame.id.equals(filename)) {
                return savegame;
            }
        }
        return null;
    }

    @Override
    public boolean forceMove(AETouchForce aState) {
        // With a menu open, the move is reported as unhandled and the session never sees it.
        if (menuStack.hasViewController()) {
            return false;
        }

        session.move(aState);
        return true;
    }

    /*
     * @return boolean YES if menu is some one.
     */
    public boolean isShowingSomeMenu() {
        // True whenever the menu stack holds at least one view, which is the same test the input
        // handlers use.
        return menuStack.hasViewController();
    }

    /*
     * @brief Key has pressed.
     */
    @Override
    public boolean keyDown(int keycode) {
        // Key presses are only logged. With a menu open they return false and are not handled.
        if (menuStack.hasViewController()) {
            return false;
        }

        String message = "keyDown keycode= " + keycode;
        LOGGER.debug(message);

        return true;
    }

    /*
     * @brief A character was typed.
     */
    @Override
    public boolean keyTyped(char character) {
        // Character 27 (Escape) closes the top menu only if that view allows it. If the top view
        // cannot close, handling falls through to the logging branch and returns true.
        if (menuStack.hasViewController() && menuStack.getTopMostViewController().canClose()) {
            if (character == 27) {
                closeTopmostMenu();
            }
            return false;
        }

        String message = "keyTyped keycode= " + character;
        LOGGER.debug(message);

        return true;
    }

    /*
     * @brief Key did release.
     */
    @Override
    public boolean keyUp(int keycode) {
        // Key releases follow the same rule as keyDown.
        if (menuStack.hasViewController()) {
            return false;
        }

        String message = "keyUp keycode= " + keycode;
        LOGGER.debug(message);

        return true;
    }

    /**
     * Parses the autopilot file, copies the savegame it names from resources into the user
     * directory, and loads it. The result tells the caller whether to clear the menu stack.
     */
    boolean loadAutopilot(String filename) {
        stopMenuMusic();
        showWaitView(true);

        AEAutopilot autopilot = new AEAutopilot();
        autopilot.skipOptionalTouches = true;
        AEXmlParser parser = new AEXmlParser();
        parser.loaders.add(new AEAutopilotLoader(autopilot));
        parser.parseXmlFile(AEAsset.formatXmlResource(AEAsset.lookupAssetPath(filename)));
        parser.dispose();

        // Destination name for the copy. For example, currentSavegame "demo" yields "demo.xml".
        filename = autopilot.currentSavegame + ".xml";

        boolean didOpenSavegame;
        didOpenSavegame = DTFiles.copyResourceToUserDirectory(autopilot.currentSavegame, filename);
        if (!didOpenSavegame) {
            // On a failed copy an alert is pushed and no session is created.
            showAlert("Failed to begin new savegame.");
        } else {
            // Load savegame
            loadSavegame(filename);

            //-- Attach autopilot to new session.
            autopilot.running =
              autopilot.active = autopilot.hasCommands();
            // loadSavegame has just installed the new session through switchSession, so this
            // attaches to it.
            session.setAutopilot(autopilot);
        }

        return didOpenSavegame;
    }

    void loadPreviousPlayingDuration() {
        NSUserDefaults defaults = NSUserDefaults.sharedInstance();

        // Stored in minutes and defaults to 0. It replaces the in-memory value, so time counted
        // since the last save is discarded.
        this.game.metrics.playingDuration = defaults.getFloat("stats_prev_playing_duration", 0f);
    }

    /*
     * @brief Load savegame from file.
     */
    void loadSavegame(String filename) {
        stopMenuMusic();
        showWaitView(true);

        AESavegame savegame = new AESavegame(filename);

        // Removes the matching log file, so "foo.xml" removes "foo.log".
        DTFiles.deleteFromUserDirectory(filename.replaceAll(".xml", ".log"));

        AEXmlParser parser = new AEXmlParser();
        // Three loaders fill the savegame's meta, progress and body in one pass over the file.
        parser.loaders.add(new AESavegameMetaLoader(savegame.meta));
        parser.loaders.add(new AESavegameProgressLoader(savegame.progress));
        parser.loaders.add(new AESavegameLoader(savegame));
        parser.parseXmlFile(DTFiles.userResource(savegame.filename));
        parser.dispose();

        // A new session is built before switchSession disposes the previous one.
        AESession session = newGameSession();
        session.loadSavegame(savegame);
        switchSession(session);

        //-- Setup lazy executor to show Rating dialog after first session opening.
        if (deviceConfig.inAppRatingTimeout > 0) {
            LOGGER.info("Setup lazyRatingExecutor. Running review service in " + deviceConfig.inAppRatingTimeout + "Seconds");
            lazyRatingExecutor.withObserver(new AEObserver<AEGameController>(this) {
                @Override
                public void process(AEGameController aSender, Object payload) {
                    LOGGER.info("Showing rating dialog.");
                    aSender.deviceConfig.inAppRatingHandler.run();
                }
            }).withDelay(deviceConfig.inAppRatingTimeout * 1000L).build();
        } else {
            LOGGER.info("Skipped lazyRatingExecutor. Ignoring review service.");
        }
    }

    @Override
    public boolean longTouch(AETapEvent aState) {
        // Long touches go to the session only when no menu is open.
        if (menuStack.hasViewController()) {
            return false;
        }

        AEScreen screen = this.screen;
        double duration = aState.duration;
        String message = "longTouch screen= " + screen + " duration= " + duration;
        LOGGER.debug(message);

        session.longTouch(aState);
        return true;
    }

    /**
     * Builds a confirmation dialog titled from i18n with the savegame's name as message and the
     * entry as payload. Close and cancel both go through menuCloseObserver.
     */
    void menuDidDeleteSavegame(final AEGameSavegame payload) {
        String title = DTi18n.sharedI18n().translate("i18n_MENU_CONFIRM_DELETE_SAVEGAME_TITLE");
        AEConfirmViewController view = new AEConfirmViewController(title);
        view.yes = DTi18n.sharedI18n().translate("i18n_MENU_CONFIRM_DELETE_SAVEGAME_YES");
        view.no = DTi18n.sharedI18n().translate("i18n_MENU_CONFIRM_DELETE_SAVEGAME_NO");
        view.message = payload.name;
        view.payload = payload;
        view.onClose.registerObserver(menuCloseObserver);
        view.onCancel.registerObserver(menuCloseObserver);
        view.onConfirm.registerObserver(
          new AEObserver<AEGameController>(this) {
              @Override
              public void process(AEGameController s, Object payload) {
                  // Deletes only when a payload arrives, then pops the dialog directly, without
                  // the main menu refresh that closeTopmostMenu does.
                  if (payload != null) {
                      AEGameSavegame savegame = (AEGameSavegame) payload;
                      LOGGER.debug("delete savegame: " + savegame.id);
                      s.didConfirmDeleteSavegame(savegame);
                  }
                  s.menuStack.popViewController();
              }
          }
        );
        menuStack.pushViewController(view);
    }

    void menuDidSelectSavegame(AEGameSavegame item) {
        // Uses the savegame id, which is its file name, as the load target.
        performDelayedLoadSavegame(item.id);
    }

    void menuSetUpBackground() {
        darknessView.setHidden(false);
    }

    void menuTearDownBackground() {
        darknessView.setHidden(true);
    }

    @Override
    public void mouseMove(AEMouseEvent state) {
        if (menuStack.hasViewController()) {
            return;
        }

        // Records the pointer only while no menu is open. Stale strip hits therefore stay set
        // while a menu is shown.
        mousePosition = state.source;

        // 5% of the screen meas viewport left end and right and. This could be 112px on devices 2244px width.
        AESize hitSize = state.size.multiply(0.05f, 1f);

        AEBounds leftStrip = new AEBounds(0, 0, hitSize.getW(), hitSize.getH());
        AEBounds rightStrip = new AEBounds(state.size.getW() - hitSize.getW(), 0, hitSize.getW(), hitSize.getH());

        // Each hit keeps its strip or resets to null, so leaving a strip stops render()'s
        // scrolling on the next move.
        leftHit = leftStrip.contains(mousePosition) ? leftStrip : null;
        rightHit = rightStrip.contains(mousePosition) ? rightStrip : null;
    }

    @Override
    public void mouseScroll(AEMouseEvent event) {
        super.mouseScroll(event);

        // Scroll input is forwarded only to a top view that is a list menu or the cast view.
        UIViewController view = menuStack.getTopMostViewController();
        if (view instanceof AEMenuListViewController) {
            ((AEMenuListViewController) view).mouseScroll(event);
        }

        if (view instanceof AECastViewController) {
            ((AECastViewController) view).mouseScroll(event);
        }
    }

    AESession newGameSession() {
        // Every session shares this controller's game object, screen and sound and music
        // controllers.
        AESession session = new AESession(screen, this);

        session.setGame(game);
        session.soundController = soundController;
        session.musicController = musicController;

        return session;
    }

    public void onActivate() {
        // A missing user directory is only logged, and startup continues.
        if (DTFiles.ensureUserRessourcePath() == false) {
            LOGGER.info("Disabling savesgames because failed to create user directory.");
        }

        // All null arguments select the main menu branch of showMenu.
        showMenu(null, null, null);
        loadPreviousPlayingDuration();
    }

    @Override
    public void pause() {
        // Only playing time is persisted on pause.
        savePreviousPlayingDuration();
    }

    void performDelayedLoadAutopilot(final String aAutopilotFile) {
        // Hint user that we wait for the loading task with desktop progressing indicator.
        menuStack.pushViewController(loadingViewController);

        // Load savegame after long delay time.
        lazyExecutor.withObserver(new AEObserver<AEGameController>(this) {
            @Override
            public void process(AEGameController aSender, Object payload) {
                // The autopilot file is the id with a prefix, so "intro" becomes
                // "autopilot_intro".
                final String autopilot = "autopilot_" + aAutopilotFile;
                // Hint user that we are going to replace current view layer so we stop music.
                // Replacement of current layer with HUD.
                aSender.stopMenuMusic();
                aSender.showWaitView(true);
                aSender.switchSession(null);
                // The stack is cleared only when the copy succeeded. On failure the loading view
                // stays under the alert that loadAutopilot pushed.
                if (aSender.loadAutopilot(autopilot)) {
                    aSender.menuStack.popAllViewControllers();
                    aSender.showWaitView(false);
                }
            }
        }).withDelay(100).build();
    }

    void performDelayedLoadSavegame(final String aSavegameId) {
        // Hint user that we wait for the loading task with desktop progressing indicator.
        menuStack.pushViewController(loadingViewController);

        // Load savegame after long delay time.
        lazyExecutor.withObserver(new AEObserver<AEGameController>(this) {
                @Override
                public void process(AEGameController aSender, Object payload) {
                    // Hint user that we are going to replace current view layer so we stop music.
                    // Replacement of current layer with HUD.
                    aSender.stopMenuMusic();
                    aSender.showWaitView(true);
                    aSender.switchSession(null);
                    // Clears the stack after loading without checking the result.
                    aSender.loadSavegame(aSavegameId);
                    aSender.menuStack.popAllViewControllers();
                }
            }
        ).withDelay(100)
            .build();
    }

    /*
     * @brief Create a new save game from default game.
     */
    String prepareNewSaveGame() {
        String source = game.newgame + ".xml";
        // Names the copy with the current numeric timestamp, for example
        // "ae-savegame.<timestamp>.xml". It returns null if the copy fails.
        String destination = AEUtils.format("ae-savegame.{}.xml", AEDate.formatNumericDatetimeFromNow());
        if (!DTFiles.copyResourceToUserDirectory(source, destination)) {
            LOGGER.error(AEUtils.format("Failed to copy resource '{}' into user dir as '{}'.", source, destination));
            return null;
        }
        return destination;
    }

    /*
     * @brief Base method for rendering in Java.
     */
    @Override
    public void render() {
        super.render();

        if (timer == null) {
            return;
        }

        timer.tick();
        // Converts frame milliseconds to minutes: a 16 ms frame adds about 0.000267.
        game.metrics.playingDuration += timer.millis() / 1000.f / 60.f;

        lazyExecutor.countdown(timer.millis());
        lazyRatingExecutor.countdown(timer.millis());

        if (session != null) {
            // Scales pointer coordinates to a 640-high content space. At height 1080 the factor is
            // about 0.593. The left strip scrolls with the positive aspect ratio and the right
            // strip with the negative one.
            double fContentScaleW = 640.0 / Gdx.graphics.getHeight();
            float fAspectRatio = (float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();

            session.draw(screen, timer.millis());

            if (leftHit != null) {
                session.scroll(fAspectRatio, timer.millis(), mousePosition.multiply(fContentScaleW));
            }

            if (rightHit != null) {
                session.scroll(-fAspectRatio, timer.millis(), mousePosition.multiply(fContentScaleW));
            }
        } else {
            // The splash appears only when no session exists.
            screen.addSprite(welcomeView, screen.center());
        }

        //-- Draw low opacity screen over current view
        screen.addSprite(darknessView, screen.center()).withAlpha(0.8d);

        // Only the top menu view is updated and drawn. Views beneath it are not drawn.
        if (menuStack.hasViewController()) {
            menuStack.getTopMostViewController().update(screen, timer.millis());
            menuStack.getTopMostViewController().draw(screen, timer.millis());
        }

        /* CLEAR SCREEN */
        screen.clear();

        /** Reverse the Y-axis **/
        screen.getBatch().setProjectionMatrix(tmpM.set(camera.combined).translate(0, AEConstants.WORLD_HEIGHT_2X, 0).scale(1, -1, 1));

        // Draws every sprite queued this frame through the flipped matrix, so a y coordinate maps
        // to WORLD_HEIGHT_2X − y in camera space.
        screen.renderSprites();

        // Music fades advance by the same frame time.
        musicController.passTime(timer.millis());
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Set size also considering screen size. Render in 640 be default.
        AESize sizeCam = new AESize(width / (float) height, 1);
        // The camera height is WORLD_HEIGHT_2X and the width is that times the window's aspect
        // ratio, floored. For a 1920×1080 window, the width is floor(1.777… × WORLD_HEIGHT_2X).
        sizeCam = sizeCam.multiply(AEConstants.WORLD_HEIGHT_2X).floor();

        // Creating FitViewport with game w/h but could be changed in responsive world.
        if (camera != null) {
            // Skipped while camera is still null, which is the case before create() has run.
            viewport = new FitViewport((int) sizeCam.getW(), (int) sizeCam.getH(), camera);

            // Applying FitViewport based on the new window size.
            viewport.update(width, height, true);

            if (session != null) {
                session.resize();
            }
        }
    }

    @Override
    public void resume() {
        // Reloads stored playing time before the heartbeat reports it.
        loadPreviousPlayingDuration();

        configureHeartbeat();

        // The build is set after configureHeartbeat, right before sending.
        heartbeat.build = game.build;
        heartbeat.send();
    }

    @Override
    public void save(AESavegame savegame) {
        // Saves only with an active session. It times three phases: serializing the session,
        // rendering the XML and writing the file.
        if (this.session != null) {
            LOGGER.debug(AEUtils.format("{}, savegame '{}'", "save", savegame.filename));

            long timestamp;
            long duration;

            timestamp = DTTools.getTickCount();
            DTXmlDocument doc = new DTXmlDocument();
            this.session.serializeSessionIntoSavegame(doc);
            duration = DTTools.getTickDiff(timestamp);

            timestamp = DTTools.getTickCount();
            String rawXmlData = doc.renderToXml();
            long durationRender = DTTools.getTickDiff(timestamp);

            timestamp = DTTools.getTickCount();
            // Character count of the XML, logged as size.
            int size = rawXmlData.length();
            DTFiles.writeToUserDirectory(savegame.filename, rawXmlData);
            long durationStorage = DTTools.getTickDiff(timestamp);

            logMetrics("persist savegame", AEUtils.format("size: {}, aggrDur: {}, serialDur: {}, storageDur: {}",
              (long) size,
              duration,
              durationRender,
              durationStorage));

            // Progress is written into the matching index entry, or null if none matches, and then
            // the full index is rewritten.
            this.session.updateSavegameProgress(findSavegame(game.savegames, savegame.filename));
            saveIndex(game.savegames);
        }
    }

    void saveIndex(List<AEGameSavegame> savegames) {
        // Writes one item per savegame under an index root, replacing the whole file.
        DTXmlDocument doc = new DTXmlDocument();
        DTXmlNode root = serializeIndexRootIntoDoc(doc);

        for (final AEGameSavegame savegame : savegames) {
            serializeIndexMeta(savegame, root);
        }

        DTFiles.writeToUserDirectory(INDEX_FILENAME, doc.renderToXml());
    }

    void savePreviousPlayingDuration() {
        NSUserDefaults defaults = NSUserDefaults.sharedInstance();

        // Stored in minutes, as render() accumulates it.
        defaults.putFloat("stats_prev_playing_duration", (float) this.game.metrics.playingDuration);
    }

    DTXmlNode serializeIndexMeta(AEGameSavegame savegame, DTXmlNode parent) {

        // One item per savegame holds the id, both dates and the two progress values that
        // loadGameSavegameIndex reads back.
        DTXmlTag meta = DTXmlTag.tagWithTagName("item");
        meta.addAttribute("savegame", savegame.id);
        meta.addAttribute("creationDate", savegame.creationDate);
        meta.addAttribute("modificationDate", savegame.modificationDate);
        meta.addAttribute("totalProgress", savegame.totalProgress);
        meta.addAttribute("currentProgress", savegame.currentProgress);

        parent.addChild(meta);
        return meta;
    }

    DTXmlNode serializeIndexRootIntoDoc(DTXmlDocument parent) {
        DTXmlTag root = DTXmlTag.tagWithTagName("index");
        // Index version written as "1.4". The modified stamp is always the current time.
        root.addAttribute("version", String.valueOf(1.4));
        root.addAttribute("created", AEXmlTools.DTEnsureString(game.creationDate, AEDate.formatSqliteDateFromNow()));
        root.addAttribute("modified", AEDate.formatSqliteDatetimeFromNow());

        parent.addChild(root);
        return root;
    }

    /*
     * @brief Configure i18n localization pack.
     */
    public void setupLanguage(AELocale locale) {
        DTi18n i18n = DTi18n.sharedI18n();
        // Checks for the pack before changing anything, so a missing locale throws and leaves the
        // current language in place.
        if (!i18n.hasPack(locale)) {
            throw new AENotImplementedException("Failed switching locale to '" + locale + "'.");
        }

        i18n.locale = locale;
        game.locale = locale;

        // Every successful switch is persisted, including the ones made while loading preferences.
        saveGameDefaultsGameLanguage(NSUserDefaults.sharedInstance());
    }

    @Override
    public void shakedDeviceWithEvent(AEAccelEvent event) {
        super.shakedDeviceWithEvent(event);
        // A shake fires a hint only with a session, the setting on, and no menu open.
        if (session != null && game.settings.shakeToHelp && !isShowingSomeMenu()) {
            session.fireHint();
        }
    }

    /*
     * @brief Show the options menu, or the cast view for "cast".
     */
    @Override
    public void showMenu(String argument1, String argument2, Object argument3) {
        // A null first argument opens the options. "cast" opens the cast with the given mode and
        // reference. Any other value does nothing.
        if (argument1 == null) {
            showOptions(null);
        } else if (argument1.equals("cast")) {
            showCast(argument2, argument3);
        }
    }

    void showWaitView(boolean show) {
    }

    void stopMenuMusic() {
        // An empty track name with the timing arguments in the reverse order of
        // setupBackgroundMusik.
        musicController.playMusic("", MusicController.DEFAULT_MUSIC_TRANSITION_DURATION_MS, 0);
    }

    void switchSession(final AESession session) {
        // The replaced session is disposed, and null means no session. Callers pass null before
        // loading so that a failed load leaves no half-built session behind.
        if (this.session != null) this.session.dispose();
        this.session = ((session == null) ? null : session);
    }

    /**
     * User started touching the screen.
     */
    @Override
    public boolean touchDown(AETapEvent event) {
        // With a menu open, the touch goes to the stack and false is returned. Otherwise the
        // session gets it if one exists.
        if (menuStack.hasViewController()) {
            menuStack.touchDown(event);
            return false;
        }
        String message = "touchDown screen= " + screen;
        LOGGER.debug(message);

        if (session != null) {
            session.touchDown(event);
        }

        return true;
    }

    @Override
    public boolean touchDrag(AETapEvent event) {
        //-- While a menu is shown, touches go to the menu.
        if (menuStack.hasViewController()) {
            // Drags go to the menu stack while it holds a view, and otherwise become session
            // swipes.
            menuStack.touchMove(event);
            return false;
        }

        session.swipe(event);
        return true;
    }

    /**
     * @param event The tap event.
     */
    @Override
    public boolean touchTap(AETapEvent event) {
        //-- While a menu is shown, touches go to the menu.
        if (menuStack.hasViewController()) {
            // Taps go to the menu stack first. The session sees a tap only when no menu is open.
            menuStack.touchTap(event);
            return false;
        }

        AEPoint screenEnd = event.device.end;
        AESize size = screen.getSize();
        String message = "touchTap screenEnd= " + screenEnd + " (" + size + ") ";
        LOGGER.debug(message);

        session.touchTap(event);
        return true;
    }

    /*
     * @brief User released the touch.
     */
    @Override
    public boolean touchUp(AETapEvent aState) {
        //-- While a menu is shown, touches go to the menu.
        if (menuStack.hasViewController()) {
            // The release ends menu touches the same way. Without a menu, the total distance is
            // logged before the session receives it.
            menuStack.touchUp(aState);
            return false;
        }

        AESize distance = aState.totalDistance.inPixels;
        String message = "touchUp screen= " + screen + " distance= " + distance;
        LOGGER.debug(message);

        session.touchUp(aState);
        return true;
    }
}
