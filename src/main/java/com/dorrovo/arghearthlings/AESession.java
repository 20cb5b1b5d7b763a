package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the callback roles that the inventory, action items, script runner, scenes and frame
 * stack expect, so one session object serves as delegate for all of them.
 */
public class AESession implements
        AEInventoryProcessing,
        AEActionFunctionDispatching,
        AEActionItemProcessing,
        AEScriptRunning,
        AEEventListProviding,
        AEActionDispatching {

    private static final AELogger LOGGER = new AELogger(AESession.class);
    /**
     * Its stop calls mark named timing checkpoints, used around walkpath generation in
     * executeActionGoto.
     */
    private static final AEStopwatch TIMER = new AEStopwatch(AESession.class);

    /**
     * Replaced through setAutopilot; continueAutopilot and the input handlers read its active and
     * performing flags.
     */
    public AEAutopilot autopilot = new AEAutopilot();
    /**
     * Starts null and has to be assigned from outside before draw or showScene, since both call
     * into it without a null check.
     */
    public OpenALSoundController soundController = null;

    /**
     * Frame rate used to split scroll and slide animations into individual frames.
     */
    private static final int FRAMES_PER_SECOND = 60;
    /**
     * Written with one decimal into the savegame root; on load, setupSessionUsingSavegame enables
     * persistProgress only for savegame versions from 1.3 on.
     */
    private static final double SAVE_GAME_VERSION = 1.4;
    /**
     * Milliseconds the lazy executor waits before the autopilot continues after a script or
     * inventory interaction.
     */
    private static final long DEFAULT_AUTOPILOT_EXECUTION_DELAY = 250;
    /**
     * Starts null like the sound controller; setupSceneMusic and executeRunMusic call it directly.
     */
    public MusicController musicController = null;
    /**
     * Null until setGame; draw returns immediately while it is null.
     */
    private AEGame game;
    /**
     * Set by longTouch while a script runs and cleared on touchUp; calculateFastForward turns it
     * into a time factor of 10.
     */
    boolean fastForward;
    /**
     * Created once by loadPlayer; alignPlayerInScene adds it to each shown scene and setScene
     * removes it from the old one.
     */
    AESceneElement player = null;
    /**
     * Wired to the frame stack in the constructor, so queued actions become timed frames there.
     */
    private AEActionQueue actionQueue = new AEActionQueue();
    /**
     * draw decrements its timers with scaled time except while a scene loads; processImmediatelly
     * is used to apply buffered actions at once.
     */
    private AEFrameStack frameStack = new AEFrameStack();
    private AEDepthCalculator depthCalculator = new AEDepthCalculator();
    private SpeechEngine speechEngine = null;
    private SpeechBubble speechBubble = new SpeechBubble();
    /**
     * Reconfigured with walk area and barriers by setupWalkpathGenerator before every walkpath
     * calculation.
     */
    private WalkpathGenerator walkpathGenerator = new EfficientSmokeDrivenWalkpathGenerator2();
    private AEGameAnimationDriver animator = new AEGameAnimationDriver();
    /**
     * Receives save requests from saveSavegame and menu requests from showMenu.
     */
    AEGameNavigationDelegating navigationDelegate;
    /**
     * Play protocol entries are read from it when the session is serialized, so it must be
     * attached before saving.
     */
    AESavegame currentSavegame = null;
    /**
     * Scenes stay here after their first load, so returning to a scene reuses the parsed object
     * and only its limb states are refreshed.
     */
    private AESceneCache scenes = new AESceneCache();
    private AEScene scene;
    /**
     * Set when a scene is hidden; alignPlayerInScene uses it to pick the arrival position, and the
     * empty start value means the default placement.
     */
    private String previousSceneName = "";
    private AEInventory inventory = new AEInventory();
    private AEScreen screen;
    private AEScreenLines leftLines = new AEScreenLines();
    private AEScreenLines rightLines = new AEScreenLines();
    /**
     * Scene offset captured at touchDown; swipe adds the drag distance to it instead of to the
     * live offset.
     */
    private AEPoint screenLock = null;
    /**
     * Inventory offset captured at touchDown, used the same way as the screen lock by swipe.
     */
    private AEPoint inventoryLock = null;
    private AETouchpoint touchpoint = new AETouchpoint();
    private AECommonHitMatchRelevanceSorter commonHitMatchRelevanceComparator = new AECommonHitMatchRelevanceSorter();
    /**
     * Either the inventory or the scene, chosen at touchDown; move and swipe only scroll whichever
     * one it holds.
     */
    private Object swipeReceiver = null;
    /**
     * Shown by willStartScript and hidden by didEndScript, so its visibility doubles as the
     * "script running" signal for the autopilot, hints and scrolling.
     */
    private AEStatusGears gears = new AEStatusGears();
    private AEScriptRunner scriptRunner = new AEScriptRunner();
    private AEWorldState worldState = new AEWorldState();
    /**
     * True only for the duration of showScene; draw then skips the frame stack countdown.
     */
    private boolean loadingScene = false;
    /**
     * Counted down in draw with real milliseconds, so its delays ignore game speed and fast
     * forward.
     */
    AELazyExecutor lazyExecutor = new AELazyExecutor();
    AssetManager assetManager = new AssetManager();
    private AEScreenLine copyrightLine;
    private AEScreenLine debugLine;
    private AEScreenLine playtimeLine;
    private AEScreenLine titleLine;
    private AEScreenLine progressLine;
    private AEScreenLine fpsLine;
    private AESprite leftBorder;
    private AESprite rightBorder;

    public AESession(AEScreen screen, AEGameNavigationDelegating delegate) {
        LOGGER.info("Start session.");
        // The delegate and script runner link are set first because the loaders below already
        // create elements that call back into this session.
        navigationDelegate = delegate;
        scriptRunner.parentDelegate = this;

        // The screen must be assigned before loadInventory and loadPlayer, which use its size and
        // pass it to the XML loaders.
        this.screen = screen;
        speechEngine = new SpeechEngine(this);
        // The queue needs its frame stack before any action, including initial ones, can be
        // executed.
        actionQueue.setFrameStack(frameStack);

        // World state is reset first so the inventory and player start from an empty state.
        loadWorld();
        loadInventory();
        loadPlayer();

        copyrightLine = new AEScreenLine("© Example Studio, 2009-" + AEUtils.getCurrentYear());
        debugLine = new AEScreenLine("PRE-ALPHA");
        playtimeLine = new AEScreenLine("00:00:00");
        titleLine = new AEScreenLine("");
        progressLine = new AEScreenLine("");
        fpsLine = new AEScreenLine("");

        leftLines.setRightAlignment(false);
        leftLines.add(titleLine);
        leftLines.add(debugLine);
        leftLines.add(fpsLine);

        rightLines.setRightAlignment(true);
        rightLines.add(copyrightLine);
        rightLines.add(playtimeLine);
        rightLines.add(progressLine);

        leftBorder = new AESpriteBuilder().withManager(assetManager).withPath(
                "game/effects/scene-border_pink_164x340_36dpi@2x.png").build();
        // The left border's pivot sits 22 pixels inside its right edge at half height, mirroring
        // the right border whose pivot is 22 pixels from its left edge.
        leftBorder.setPivot(
                new AEPoint(leftBorder.getSize().getW() - 22, leftBorder.center().getY()));
        // Depth 1000 places the border at a fixed drawing depth relative to scene content.
        leftBorder.setDepth(1000);

        rightBorder = new AESpriteBuilder().withManager(assetManager).withPath(
                "game/effects/scene-border_pink_170x340_36dpi@2x.png").build();
        rightBorder.setPivot(new AEPoint(22, rightBorder.center().getY()));
        rightBorder.setDepth(1000);
    }

    /**
     * Places the player in the newly set scene: hidden first, then left hidden when the scene
     * defines no player positions or the player has no name. Coming from another scene, the scene
     * chooses the arrival spot by the previous scene name; at game start the player stands at half
     * width and three quarters height facing east, e.g. (1000, 600) in a 2000 x 800 scene.
     */
    private void alignPlayerInScene() {

        if (player == null) {
            return;
        }

        player.hide();

        if (scene.playerPositions.isEmpty() || player.name == null) {
            return;
        }

        scene.addElement(player);
        player.show();

        if (previousSceneName != null && !previousSceneName.isEmpty()) {
            realignPlayerToForceVisibility();
            scene.setupPositionOfPlayer(player, previousSceneName);
        } else {
            AEPoint point = scene.getSize().multiply(0.5, 0.75).asPoint();
            scene.setupPlayer(player, point, new AEDirection("east"));
        }
    }

    /**
     * adopts the scene offset to changed Screen coordinates
     */
    private void alignScene() {
        // Called on resize and after a scene is set, so the scene can recompute its offset for the
        // current screen size.
        setSceneOffset(scene.getSceneOffset());
    }

    /**
     * Factor applied to elapsed time in draw; with fast forward, 16 ms at game speed 1 count as
     * 160 ms.
     */
    private long calculateFastForward() {
        return (fastForward ? 10 : 1);
    }

    /**
     * Keeps every event whose name equals the given one exactly, in source order, so several
     * matching events all run.
     */
    private void collectInitialExecutableEvents(List<AEEvent> sourceList, String eventName,
                                                List<AEEvent> destList) {

        for (AEEvent event : sourceList) {
            if (event.name.equals(eventName)) {
                destList.add(event);
            }
        }

    }

    /**
     * Plays the next autopilot step only when the autopilot is active, not already performing and
     * no script is running (gears hidden); otherwise it waits for the next delayed call from
     * didEndScript or an inventory interaction.
     */
    private void continueAutopilot() {

        if (!autopilot.active) {
            return;
        }

        boolean ready = !gears.isVisible();
        if (!autopilot.performing && ready) {
            autopilot.performing = true;
            autopilot.play();
        }

    }

    /**
     * Defers continueAutopilot by the default delay through the lazy executor, giving queued
     * actions and the gears state time to settle first.
     */
    private void continueAutopilotDelayed() {
        lazyExecutor.withObserver(new AEObserver<AESession>(this) {
            @Override
            public void process(AESession client, Object subject) {
                client.continueAutopilot();
            }
        }).withDelay(DEFAULT_AUTOPILOT_EXECUTION_DELAY).build();
    }

    /**
     * Resolves a tap into a script: interface matches come from the inventory selection or from
     * what lies under the start point, event matches from what lies under the end point. The
     * best-ranked pairing runs as a script; failing that, a tap outside the inventory makes the
     * player walk there; otherwise a deny icon and the player's deny action are shown and a
     * running autopilot fails.
     */
    private void determineScriptStartingAt(AEPoint startPoint, AEPoint endPoint) {

        AEHitInterfaceMatches iMatches = new AEHitInterfaceMatches();
        AEHitEventMatches eMatches = new AEHitEventMatches();
        boolean didRunScript = false;

        Object startObj = null;

        // With an existing inventory selection the selected elements become the interface matches
        // and the selection ends; startObj then stays null, so the inventory branch below is
        // skipped.
        if (inventory.hasSelectionMatches()) {
            inventory.addSelectedElementsIntoMatchList(iMatches);
            inventory.stopSelection();
            inventory.unselectElements();
        } else {
            startObj = findElements(iMatches, startPoint);
        }

        // The end point is always matched against the inventory or the scene, whichever
        // findElements reports as hit.
        Object endObj = findElements(eMatches, endPoint);

        boolean isInventoryStart = (startObj != null && startObj.equals(inventory));
        boolean isInventoryDest = (endObj != null && endObj.equals(inventory));
        boolean isInvolvingInventory = (isInventoryStart || isInventoryDest);
        // Only a tap without prior selection that starts or ends in the inventory counts here; it
        // begins a new selection instead of running a script unless a function element was chosen.
        boolean isHittingInventory = (isInvolvingInventory && startObj != null);

        if (isHittingInventory) {
            // if function element was moved into a dstContext, execute
            inventory.startSelectionAtAbsoluteInventoryPos(startPoint);
            continueAutopilotDelayed();
            if (!inventory.isFunctionSelectedMatch()) {
                return;
            }
        }

        // A fresh list receives the sorted candidates; index 0 is the best match according to the
        // relevance sorter.
        List<AECommonHitMatchRelevance> calculatedRelevances = new ArrayList<AECommonHitMatchRelevance>();
        if (chooseEvents(eMatches, iMatches, calculatedRelevances)) {
            AECommonHitMatchRelevance relevance = calculatedRelevances.get(0);
            LOGGER.debug(AEUtils.format("{}: '{}' '{}'\nif '{}' fits '{}'.\n(Q: {} %)",
                getClass().getSimpleName(), relevance.event.name, relevance.dstContextPath,
                relevance.contextPath, relevance.event.with, relevance.contextQuality));
            scriptRunner.runScript(relevance.event);
            didRunScript = true;
        }

        // A tap involving the inventory never falls back to walking, so a missed inventory tap
        // ends in the deny branch.
        if (!didRunScript && !isInvolvingInventory) {
            // Converts the screen point to scene coordinates: with scene offset (-300, 0) a tap at
            // (100, 400) targets (400, 400) in the scene.
            AEPoint targetPoint = endPoint.shift(scene.getSceneOffset().negate());
            didRunScript = executeActionGoto(targetPoint, player, null);

            if (didRunScript) {
                touchpoint.showIconType(AETouchpointTypes.TOUCHPOINT_FOOT, endPoint);
            }
        }

        // Reached when neither a script nor a walkpath was found, including a goto that found no
        // path.
        if (!didRunScript) {
            touchpoint.showIconType(AETouchpointTypes.TOUCHPOINT_DENY, endPoint);
            AEActionItem deny = player.findActionNamed("deny");
            actionQueue.executeAction(deny);
            if (autopilot.active) {
                autopilot.fail();
            }
        }

        LOGGER.debug("determineScriptStartingAt ended.");
    }

    /**
     * Looks each buffered stub up on the given element and queues it; a stub naming an action the
     * element lacks throws AENotImplementedException.
     */
    private void executeBufferedActions(List<AEWorldStateActionStub> bufferedActions,
                                        AESceneElement parent) {

        for (AEWorldStateActionStub stub : bufferedActions) {
            AEActionItem item = parent.findActionNamed(stub.actionName);
            if (item != null) {
                actionQueue.executeAction(item);
            } else {
                throw new AENotImplementedException(
                        AEUtils.format("Could not find action '{}' in element '{}'", stub.actionName,
                            stub.contextName));
            }
        }

    }

    /**
     * This updates all states and actions as a silent illusion of the elements.
     */
    private void executeSilentBufferToFixUnexecutedActions() {

        // Replays actions that were buffered while their elements were not on screen: first those
        // for the player context, then those for each scene element. The frame stack is then
        // processed at once, so the resulting states are in place before the scene's initial
        // events run.
        ArrayList<AEWorldStateActionStub> pendingActions = new ArrayList<AEWorldStateActionStub>();
        worldState.collectActionStubsForContext("player", pendingActions);
        executeBufferedActions(pendingActions, player);

        for (AESceneElement element : scene.elements) {
            worldState.collectActionStubsForContext(element.name, pendingActions);
            executeBufferedActions(pendingActions, element);
        }

        frameStack.processImmediatelly();
    }

    /**
     * Picks the first alternative whose key and value match either a world-state task or an
     * element state in the current scene, so the order of alternatives sets their priority;
     * without a match the default music is used.
     */
    private String findBackgroundMusicToPlayFrom(AEMusicSettings musicSettings) {

        for (AEMusicAlternative alternative : musicSettings.alternatives) {
            if (worldState.checkTaskWithKeyCnformsValue(alternative.key, alternative.value)) {
                return alternative.resource;
            } else if (scene.checkElementPathConformsState(alternative.key, alternative.value)) {
                return alternative.resource;
            }
        }

        return musicSettings.defaultMusic.ressource;
    }

    /**
     * collects all possible usable elements of an element in a scene, returns the inventory or the
     * scene object it self.
     */
    private Object findElements(AECommonHitMatches eMatches, AEPoint point) {

        // Inventory hits take precedence while it is visible; the returned container tells the
        // caller whether the point hit the inventory or the scene.
        if (inventory.visible && inventory.isHitting(point)) {
            inventory.findUsabaleElements(eMatches, point);
            return inventory;
        } else {
            scene.findUsabaleElements(eMatches, point);
            return scene;
        }

    }

    /**
     * returns a scene by name, loads it if needed.
     */
    private AEScene loadScene(String name) {

        // Returns the cached scene or parses a new one; a cache miss replaces the null fetched
        // here.
        AEScene scene = scenes.get(name);

        // if scene has never loaded, create it
        if (!scenes.containsKey(name)) {

            // A new scene shares the session's depth calculator and uses the session as its parent
            // events provider.
            scene = new AEScene();
            scene.depthCalculator = depthCalculator;
            scene.parentEventsProvider = this;

            // add several loaders to fill the loader with data
            AEXmlParser parser = new AEXmlParser();
            // One parse pass feeds both the scene loader and the event loader from the scene's XML
            // asset.
            parser.loaders.add(new AEXmlSceneLoader(screen, scene).withAssetManager(assetManager));
            parser.loaders.add(new AEXmlEventLoader().withEvents(scene.events));
            parser.parseXmlFile(AEAsset.formatXmlResource(AEAsset.lookupAssetPath(name)));
            parser.dispose();

            // Each element of the new scene is then parsed from its own asset, adding its actions,
            // events and interfaces.
            for (AESceneElement element : scene.elements) {
                parseSceneElement(element, scene.sceneName);
            }

            scenes.put(name, scene);
        } else {
            LOGGER.debug("Found scene in cache. " + name);
        }

        // Runs on every load, cached or not, so limb shapes changed in the world state while the
        // scene was away are applied before display.
        for (AESceneElement element : scene.elements) {
            setupLimbStatesForSceneElement(element, element.rootLimb, scene);
        }

        // Only the first arrangement that names a source scene is applied; the break leaves the
        // loop after it.
        for (AESceneElementArrangement arrangement : scene.playerPositions.values()) {
            if (arrangement.comingFromScene == null) {
                continue;
            }
            // Requires the player to be loaded, since its name is compared here.
            if (arrangement.elementName.equals(player.name)) {
                setupElementWithArrangement(player, arrangement, scene);
            } else {
                setupElementWithArrangement(scene.findElementNamed(arrangement.elementName),
                    arrangement, scene);
                throw new AEBadImplementedException("Arrangement was configured to be not player!");
            }
            break;
        }

        return scene;
    }

    /**
     * Clears all world state; used once by the constructor before anything else is loaded.
     */
    private void loadWorld() {
        worldState.reset();
    }

    /**
     * creates a drawable element with states and events
     */
    private AESceneElement newSceneElement(String room, String identifier) {

        // Builds an element with this session as delegate and fills it from the asset found under
        // its identifier.
        AESceneElement element = new AESceneElement();
        element.delegate = this;
        element.name = identifier;

        parseSceneElement(element, room);

        return element;
    }

    /**
     * Parses the element's XML once with four loaders that fill its shapes, actions, events and
     * interfaces; the asset path comes from the element's name and the room is passed to the shape
     * loader.
     */
    private void parseSceneElement(AESceneElement element, String room) {

        AEXmlParser parser = new AEXmlParser();
        parser.loaders.add(
            new AEXmlSceneElementLoader(screen, room, element).withAssetManager(assetManager));
        parser.loaders.add(new AEXmlActionLoader(element, this));
        parser.loaders.add(new AEXmlEventLoader(element).withEvents(element.events));
        parser.loaders.add(new AEXmlInterfaceLoader().withInterfaces(element.interfaces));

        String path = AEAsset.lookupAssetPath(element.name);
        LOGGER.debug("Processing '" + element.name + "' at '" + path + "'");
        parser.parseXmlFile(AEAsset.formatXmlResource(path));
        parser.dispose();
        LOGGER.debug("Processed '" + element.name + "' at '" + path + "'");
    }

    @Deprecated
    private void realignPlayerToForceVisibility() {

    }

    /**
     * The player's initial actions start before those of the scene elements.
     */
    private void runInitialActions(AEScene scene) {
        runInitialActionsWithSceneElement(player);

        for (AESceneElement element : scene.elements) {
            runInitialActionsWithSceneElement(element);
        }

    }

    /**
     * Queues every action flagged initial unless the queue is already running that same item, so a
     * scene shown again does not start a second copy. Map iteration order decides the order among
     * one element's actions.
     */
    private void runInitialActionsWithSceneElement(AESceneElement parent) {
        if (parent == null) {
            return;
        }

        Map<String, AEActionItem> map = parent.actions;
        for (AEActionItem item : map.values()) {
            if (!item.initial) {
                continue;
            }
            if (actionQueue.isExecutingAction(item)) {
                continue;
            }

            actionQueue.executeAction(item);
        }

    }

    /**
     * runs all events with specified name
     *
     * @param scene
     * @param listenTo
     */
    private void runInitialEvents(AEScene scene, String listenTo) {

        // Runs every scene event whose name equals listenTo, in definition order; showScene passes
        // "init" unless a room command names another event.
        List<AEEvent> events = new ArrayList<AEEvent>();
        collectInitialExecutableEvents(scene.events, listenTo, events);

        for (AEEvent event : events) {
            scriptRunner.runScript(event);
        }

    }

    /**
     * Animations are frozen while the navigation delegate writes the savegame.
     */
    private void saveSavegame() {
        animator.freeze();
        navigationDelegate.save(currentSavegame);
        animator.unfreeze();
    }

    /**
     * Before switching, the old scene loses the speech bubble and the player element; the new
     * scene gets the session as events provider and the bubble as its scene reference. Passing
     * null only detaches the old scene.
     */
    private void setScene(AEScene scene) {
        if (this.scene != null) {
            speechBubble.scene = null;
            this.scene.elements.remove(player);
            this.scene = null;
        }

        this.scene = scene;

        if (scene != null) {
            scene.parentEventsProvider = this;
            speechBubble.scene = this.scene;
        }

    }

    /**
     * setup the element as described in the arrangement
     */
    private void setupElementWithArrangement(AESceneElement element,
                                             AESceneElementArrangement arrangement, AEScene scene) {

        // floor to position pixel perfectly
        element.setLocation(arrangement.locationInScene.floor());
        // After placing and turning the element, limb states are reapplied from the world state
        // and the scene adjusts the element's zoom for its new position.
        element.setDirection(arrangement.direction);
        setupLimbStatesForSceneElement(element, element.rootLimb, scene);

        scene.adjustSceneElementZoom(element);
    }

    /**
     * Walks the limb tree depth first and changes each limb that has a recorded shape in this
     * scene's world state, keyed by element name and limb name. Limbs without a record keep their
     * current shape.
     */
    private void setupLimbStatesForSceneElement(AESceneElement element, AESceneElementLimb limb,
                                                AEScene scene) {

        String path = element.name;
        String subpath = limb.name;

        AEWorldStateSceneElementLimb wsModel =
                worldState.withSceneNamed(scene.sceneName).findStateForElement(path, subpath);
        if (wsModel != null) {
            limb.changeToShape(wsModel.state);
            element.update();
        }

        // repeat for each child
        for (AESceneElementLimb subLimb : limb.children.values()) {
            setupLimbStatesForSceneElement(element, subLimb, scene);
        }
    }

    private void updateGameSettings(AEGame game) {

        copyrightLine.setString(game.formatCopyrightText());
        copyrightLine.setVisible(game.settings.showTitelAndCopyright);

        titleLine.setString(game.formatSimpleTitleText());
        titleLine.setVisible(game.settings.showTitelAndCopyright);

        progressLine.setVisible(game.settings.showProgress);
        playtimeLine.setVisible(game.settings.showPlaytime);
    }

    /**
     * periodically runs the non-looping idle actions of the scene elements while no script is
     * running.
     *
     * @param milliseconds
     */
    private void updateIdleActions(long milliseconds) {

        // Idle actions are paused entirely while a script runs or no scene is shown. Looping
        // actions are skipped; each other action counts down by the scaled elapsed time, and the
        // observer passed along queues that same action when countDownIdle fires it.
        if (scene == null || scriptRunner.isRunning()) {
            return;
        }

        for (AESceneElement element : scene.elements) {

            for (final AEActionItem actionItem : element.actions.values()) {
                if (actionItem.looping) {
                    continue;
                }
                // milliseconds ~ tickrate
                actionItem.countDownIdle(milliseconds, new AEObserver<AESession>(this) {
                    @Override
                    void process(AESession client, Object subject) {
                        actionQueue.executeAction(actionItem);
                    }
                });

            }

        }

    }

    /**
     * Adds the scaled time to the world state under the current scene name, then chooses the
     * playtime text.
     */
    private void updatePlaytime(long milliseconds) {

        String c = null;
        final String currentScene = (scene != null ? scene.sceneName : null);
        worldState.updatePlaytimeWithSceneNamed(milliseconds, currentScene);

        // A running autopilot shows its own playtime with the game speed, replacing the normal
        // clock.
        if (autopilot.active && autopilot.running) {
            c = AEUtils.format("{} @ {}", autopilot.formatPlaytime(), game.settings.gameSpeed);
        } else {
            if (game.settings.showPlaytime) {

                // Dividing the accumulated scaled time by the game speed gives back real play
                // time: 120000 ms recorded at game speed 2 display as 60000 ms.
                float totalPlaytimeWithGameSpeeddMillis = worldState.totalPlaytimeMillis /
                        game.settings.gameSpeed;
                c = String.valueOf(DTTools.formatMillisToTime(totalPlaytimeWithGameSpeeddMillis));
            }

            // Visibility follows the setting every frame, so a settings change takes effect
            // without restarting.
            playtimeLine.setVisible(game.settings.showPlaytime);
        }

        if (c != null) {
            playtimeLine.setString(c);
        }
    }

    /**
     * Appends a frame that moves the scene to sceneCenter when it runs; the center is negated here
     * and applied as scene offset in executeCenterWorldCommand.
     */
    public void addFrameToAction(AEActionItem actionItem, long durationInMS, AEPoint sceneCenter) {
        AEActionFrame frame = new AEActionFrame(durationInMS);
        AECenterWorldActionCommand command = new AECenterWorldActionCommand();
        command.center = sceneCenter.negate();
        command.delegate = this;
        frame.addCommand(command);
        actionItem.addFrame(frame);
    }

    /**
     * Replaces any previously attached savegame with the given one.
     */
    public void attachSavegameToSession(AESavegame savegame) {
        if (currentSavegame != null) {
            currentSavegame = null;
        }

        currentSavegame = savegame;
    }

    public void autopilotDidFail(String hint) {
        // Formats the hint for the error log; autopilot playtime is passed along to the formatter.
        String formatString = AEUtils.format("Failed: {} - %", hint, autopilot.formatPlaytime());
        LOGGER.error(formatString);
    }

    public void autopilotDidSucceed() {
        LOGGER.info(
            AEUtils.format("Autopilot ended successful within '{}'.", autopilot.formatPlaytime()));
    }

    /**
     * Clears the debug and playtime texts the autopilot wrote while it ran.
     */
    public void autopilotEnded() {
        debugLine.setString("");
        playtimeLine.setString("");
    }

    /**
     * Executes a single autopilot command.
     *
     * @param step
     */
    public void autopilotExecute(AEAutopilotCommand step) {

        // Step text is shown on the debug line only in debug mode; only screenshot, coordinated
        // and named touch steps are handled, any other step type does nothing.
        if (DTTools.isDebugMode()) {
            debugLine.setString(step.text);
        }

        if (step instanceof AEAutopilotScreenshot) {
            executeAutopilotScreenshot((AEAutopilotScreenshot) step);
        } else if (step instanceof AEAutopilotCoordinatedTouch) {
            executeAutopilotCoordinatedTouch((AEAutopilotCoordinatedTouch) step);
        } else if (step instanceof AEAutopilotNamedTouch) {
            executeAutopilotNamedTouch((AEAutopilotNamedTouch) step);
        }

    }

    /**
     * called after the CommandRunAction is finished
     *
     * @param actionItem
     * @param command
     */
    public void callbackActionDidComplete(AEActionItem actionItem, AECommandRunAction command) {

        // Ends a named action: the null case comes from a buffered action that never ran;
        // completion is announced on the command in both cases.
        if (actionItem != null) {
            actionItem.onDidFlow.unregisterObserver(this);
        }

        command.announceCompletion();
    }

    /**
     * called immediately the element walks into arrival
     *
     * @param actionItem
     */
    public void callbackElementDidArrive(AEActionItem actionItem) {
        // Stops the scene from following the arrived element and detaches the session's observer
        // from the walk action.
        scene.unfollow();
        actionItem.onDidFlow.unregisterObserver(this);
    }

    /**
     * Variant used by goto; both arguments may be null, as when a tap-driven walk finds no path,
     * and the scene still stops following.
     */
    public void callbackElementDidArrive(AEActionItem actionItem, AECommandRunAction command) {
        scene.unfollow();
        if (actionItem != null) {
            actionItem.onDidFlow.unregisterObserver(this);
        }

        if (command != null) {
            command.announceCompletion();
        }
    }

    /**
     * called by the action when a element has finished speaking
     *
     * @param actionItem
     * @param command
     */
    public void callbackElementDidSay(AEActionItem actionItem, final AECommandSayAction command) {

        // Ends a say command in two stages: the bubble is told to unfollow and hide, and
        // completion is announced only once it has disappeared. The disappear observer is
        // registered before hide is called so the end of the fade is not missed.
        LOGGER.debug("callbackElementDidSay");

        // starts speech bubble removing
        speechBubble.actionReference = null;
        actionItem.onDidFlow.unregisterObserver(this);
        speechBubble.unfollow();

        // creates a callback to end everything when the speech bubble has faded
        speechBubble.onDidDisappear.registerObserver(new AEObserver<AESession>(this) {
            @Override
            public void process(AESession client, Object subject) {
                client.callbackSpeechBubbleDidDisappear(speechBubble, command);
            }
        });

        speechBubble.hide();

    }

    /**
     * called by the action to complete the pausing process
     *
     * @param action
     * @param command
     */
    public void callbackPauseDidFinish(AEActionItem action, AECommandPause command) {
        // Unlike the other callbacks, this removes every observer of the pause action, then
        // completes the pause command.
        action.onDidFlow.unregisterObservers();
        command.announceCompletion();
    }

    public void callbackScrollSceneDidFinish(AEActionItem actionItem, AECommandScrollScene command) {
        actionItem.onDidFlow.unregisterObserver(this);
        command.announceCompletion();
    }

    public void callbackShakeSceneDidFinish(AEActionItem actionItem, AECommandShakeScene command) {

        if (actionItem != null) {
            actionItem.onDidFlow.unregisterObserver(this);
        }
        command.announceCompletion();
    }

    /**
     * called by speechbubble when it has appeared, starts the speech action.
     */
    public void callbackSpeechBubbleDidAppear(SpeechBubble speechBubble, AEActionItem actionItem) {
        // The speech action starts only once the bubble is visible, so its timing begins with the
        // shown text.
        actionItem.execute();
    }

    /**
     * called by speachbubble when it has faded out
     */
    public void callbackSpeechBubbleDidDisappear(SpeechBubble s, AECommandRunAction command) {
        // Both observer lists are cleared so the next say registers fresh observers, then the say
        // command completes.
        LOGGER.debug("callbackSpeechBubbleDidDisappear");
        speechBubble.onDidAppear.unregisterObservers();
        speechBubble.onDidDisappear.unregisterObservers();
        command.announceCompletion();
    }

    /**
     * Scores whether a condition's state/path pair holds and adds matches to the list: 50 for a
     * condition without path, 100 for an inventory item, element-defined scores for the calling
     * element, 10 for the current scene's name. Broader checks follow only while nothing matched:
     * an "element/state" key, a world-state task, then a "scene/element/limb" key read from the
     * world state.
     */
    @Override
    public void checkEventStateEffectivity(AEStatementCondition statement, List matches) {

        // The statement's name is the expected value (path), its parent object's name the key
        // being checked (state).
        String path = statement.name;
        String state = statement.parentObject.name;

        // A condition without path always matches, with the lower score 50; an empty key never
        // matches.
        if (path == null) {
            // it has no context/subdependency, add lower importance
            matches.add(new AEStatementConditionMatch(statement, 50));
            return;
        } else if (state.isEmpty()) {
            return;
        }

        // check if item in inventory was used
        if (inventory.elementWithNameConformsState(state, path)) {
            // An inventory element whose state conforms adds a match scored 100.
            new AESceneElementCollector(matches, statement).collect(
                    100);
        }

        // The caller is the scene element that owns the event containing this condition, if any.
        String caller = null;
        AEStatementContainer container = statement.parentStatement.parentEvent();
        if (container instanceof AEEvent) {
            AESceneElementStateChecking parentElement = ((AEEvent) container).parentSceneElement;
            if (parentElement != null) {
                caller = parentElement.getSceneElementName();
            }
        }

        // check if current element has conforming state
        if (caller != null) {
            // The scene checks the calling element's state and reports matches through the
            // collector.
            scene.elementWithName(caller, state, path,
                    new AESceneElementCollector(matches, statement));
        }

        // check if current scene has conforming state
        if (scene.sceneName.equals(state)) {
            // A key equal to the current scene's name adds only a weak match of 10.
            new AESceneElementCollector(matches, statement).collect(
                    10);
        }

        // Any match so far ends the check, so the fallbacks below cannot add further entries.
        if (!matches.isEmpty()) {
            return;
        }
        // no successful match anymore? Then check other qulifiers

        String child = null;
        // A key such as "door/lock" splits into element "door" and state "lock" for a lookup in
        // the current scene.
        List<String> pathComponents = AEStringUtils.split(state, "/");
        if (pathComponents.size() > 1) {
            child = pathComponents.get(0);
            state = pathComponents.get(1);
        }

        if (child != null) {
            scene.elementWithName(child, state, path, new AESceneElementCollector(matches, statement));
        }

        if (!matches.isEmpty()) {
            return;
        }
        // no successful match anymore? Then check other qulifiers

        if (worldState.checkTaskWithKeyCnformsValue(state, path)) {
            // A world-state task whose key and value conform adds a match of 100.
            new AESceneElementCollector(matches, statement).collect(100);
        }

        // A three-part key such as "kitchen/door/lock" is read as scene, element and limb in the
        // world state, so conditions can test scenes other than the current one.
        if (pathComponents.size() == 3) {
            String sceneName = pathComponents.get(0);
            String elementName = pathComponents.get(1);
            String limbName = pathComponents.get(2);

            AEWorldStateScene worldStateScene = worldState.withSceneNamed(sceneName);
            AEWorldStateSceneElementLimb stateForElement =
                    worldStateScene.findStateForElement(elementName, limbName);

            // The expected value is matched as a regular expression against the recorded shape.
            if (stateForElement != null && path.matches(stateForElement.state)) {
                new AESceneElementCollector(matches, statement).collect(100);
            }
        }

    }

    /**
     * One of possible events is chosen depending on context constraints and qualifiers
     *
     * @param eventsSource the events which are executed if true
     * @param hitsSource   the hitlist created from touchpoint
     */
    public boolean chooseEvents(AECommonHitMatches eventsSource, AECommonHitMatches hitsSource,
                                List<AECommonHitMatchRelevance> outputRelevances) {

        // filter all matches fitting context and interface data
        List<AECommonHitMatchRelevance> calculatedRelevances =
                new ArrayList<AECommonHitMatchRelevance>();

        // go throug all events, retain intefaces and events we are intereste in
        for (AECommonHitMatch iSource : hitsSource.getList()) {
            // Pairs every interface match (the tapped or selected thing) with every event match
            // (the target), and records a relevance entry for each event whose name fits an
            // interface and whose "with" selector fits a context path.
            for (AECommonHitMatch eSource : eventsSource.getList()) {

                // Interfaces come from the hit reference for its qualifier; a null list falls back
                // to "use" and "goto", which is what hits on the session itself get.
                List<String> unifiedInterfaces = iSource.reference.getInterfacesList(
                        iSource.qualifier);
                if (unifiedInterfaces == null) {
                    unifiedInterfaces = Arrays.asList("use", "goto");
                }

                // eventListOrder numbers the target's events from 1 in definition order, so the
                // sorter can prefer earlier definitions.
                long eventListOrder = 0;
                long interfaceListOrder = 0;
                for (AEEvent event : eSource.reference.getEventList()) {
                    eventListOrder++;
                    // The position of the event's name components in the interface list ranks the
                    // interface; -1 or lower means the event doesn't fit and is skipped.
                    interfaceListOrder = AEUtils.indexOfStrings(unifiedInterfaces,
                            AEStringUtils.split(event.name));
                    if (interfaceListOrder <= -1) {
                        continue;
                    }

                    // A context path may list alternatives separated by ";", e.g. "key;door"; each
                    // is scored on its own against the event's "with" selector.
                    List<String> contextSequentials = Arrays.asList(
                            iSource.contextPath.split(";"));
                    String to = event.with;
                    for (String context : contextSequentials) {
                        long contextQuality =
                                AECommonHitMatchRelevance.calculateQualityOfContextPath(context, to);

                        // Only a positive quality produces a candidate; one event can yield
                        // several candidates, one per fitting alternative.
                        if (contextQuality > 0) {
                            AECommonHitMatchRelevance relevance =
                                    new AECommonHitMatchRelevance();
                            relevance.event = event;
                            relevance.eventName = event.name;
                            relevance.eventDefinitionOrder = eventListOrder;
                            relevance.contextSelector = to;
                            relevance.contextPath = context;
                            relevance.contextQuality = contextQuality;
                            relevance.interfaceDefinitionOrder = interfaceListOrder;
                            relevance.dstContextPath = eSource.contextPath;
                            relevance.dstScreenDepth = eSource.screenDepth;
                            calculatedRelevances.add(relevance);
                        }
                    }
                }
            }
        }

        // The relevance sorter decides the winner, since determineScriptStartingAt runs only the
        // first entry.
        Collections.sort(calculatedRelevances, commonHitMatchRelevanceComparator);

        outputRelevances.addAll(calculatedRelevances);
        // The result reports whether the output list holds anything, which includes entries the
        // caller had already placed there.
        return outputRelevances.size() > 0;
    }

    /**
     * Collects the noise names of every noise command in all frames of the named action; an
     * unknown action leaves the list unchanged.
     */
    public void collectNoisesOfActionNamed(String actionName, AESceneElement element,
                                           List<String> noises) {

        AEActionItem item = element.actions.get(actionName);
        if (item == null) {
            return;
        }

        for (AEActionFrame frame : item.frames) {
            for (AECommonActionCommand c : frame.commands) {

                if (c instanceof AENoiseActionCommand) {
                    noises.add(((AENoiseActionCommand) c).noise);
                }
            }
        }
    }

    /**
     * Counterpart of willStartScript: hides the gears, re-enables inventory elements and lets the
     * autopilot continue after its delay.
     */
    @Override
    public void didEndScript(Object client, AEEvent script) {

        gears.hide();
        inventory.enableAllElements();
        continueAutopilotDelayed();
    }

    /**
     * executes a command, this is called from the frame stack. In contrast to the interface method
     * "executeCommand", this one processed one command, wheras the interface method
     * performs one script
     *
     * @param command
     */
    @Override
    public void dispatchActionCommand(AECommonActionCommanding command) {

        // Routes one frame command to its handler; command types without a branch are ignored.
        if (command instanceof AESetStateActionCommand) {
            executeSetStateCommand((AESetStateActionCommand) command);
        } else if (command instanceof AESetOpacityActionCommand) {
            executeSetOpacityCommand((AESetOpacityActionCommand) command);
        } else if (command instanceof AESetPositionActionCommand) {
            executeSetPositionCommand((AESetPositionActionCommand) command);
        } else if (command instanceof AESetAngleActionCommand) {
            executeSetAngleCommand((AESetAngleActionCommand) command);
        } else if (command instanceof AESetZoomActionCommand) {
            executeSetZoomCommand((AESetZoomActionCommand) command);
        } else if (command instanceof AENoiseActionCommand) {
            executeNoiseCommand((AENoiseActionCommand) command);
        } else if (command instanceof AECenterSceneActionCommand) {
            executeCenterSceneCommand((AECenterSceneActionCommand) command);
        } else if (command instanceof AECenterWorldActionCommand) {
            executeCenterWorldCommand((AECenterWorldActionCommand) command);
        }
    }

    /**
     * Requires a current scene; releases it and every asset loaded through the shared asset
     * manager.
     */
    public void dispose() {

        scene.dispose();
        assetManager.dispose();
    }

    /**
     * Advances and renders one frame; raw milliseconds drive sound, scene drawing, frame rate
     * metrics and the lazy executor, while scaled time drives actions, playtime, idle countdowns,
     * gears, bubble and touchpoint.
     */
    public void draw(AEScreen screen, long milliseconds) {

        if (game == null) {
            return;
        }

        // Scaled time is floor(ms x game speed x fast-forward factor): 16 ms at speed 1.5 with
        // fast forward gives floor(16 x 1.5 x 10) = 240.
        long factor = calculateFastForward();
        long passed = (long) Math.floor(milliseconds * game.settings.gameSpeed * factor);

        // Frame timers stand still while showScene runs, so actions queued during loading don't
        // advance before the scene is ready.
        if (!loadingScene) {
            // scheduels actions and callbacks and so on
            frameStack.decrementTimersByMilliseconds(passed);
        }

        autopilot.measurePlaytime(passed);
        updatePlaytime(passed);
        updateIdleActions(passed);
        // The sound controller must be set before the first frame with a game, since it is called
        // without a null check.
        soundController.passTime(milliseconds);

        // adds the ease of speech to it
        speechBubble.updatePlaytime((long) Math.floor(passed * game.settings.speechSpeed));

        // sort and draw elements
        scene.draw(screen, milliseconds);

        // Frame rate is fed from the platform's frames-per-second counter and shown rounded to a
        // whole number.
        game.metrics.updateFps(Gdx.graphics.getFramesPerSecond(), milliseconds);
        fpsLine.setString(String.format("%.0f f/s", game.metrics.fps));

        // Height kept free at the bottom: the inventory background height when the scene shows the
        // inventory, otherwise 0.
        double borderY = 0;

        if (scene.settings.shouldShowInventory) {
            inventory.draw(screen, milliseconds);
            borderY = inventory.getBackground().getSize().getH();
        }

        // Gears sit their own width plus 20 from the left and above the inventory and left text
        // block: a 768 high screen, 100 inventory, 60 text and 40 high gears give y = 768 - 100 -
        // 60 - 60 = 548.
        gears.setOffset(
            new AEPoint(gears.getSize().getW() + 20, screen.getSize().getH() - borderY -
                    leftLines.getCalculatedHeight(screen) - 1.5 * gears.getSize().getH()));
        gears.draw(screen, passed);

        speechBubble.draw(screen, passed);

        // Each text block gets half the screen width and the height above the inventory; the right
        // block starts at the middle.
        double w = screen.getSize().getW() * 0.5;
        AESize intersectionSize = new AESize(w, screen.getSize().getH() - borderY);

        leftLines.setBounds(intersectionSize);
        rightLines.setBounds(intersectionSize);

        leftLines.draw(screen, new AEPoint(0, 0));
        rightLines.draw(screen, new AEPoint(intersectionSize.getW(), 0));

        touchpoint.draw(screen, passed);
        lazyExecutor.countdown(milliseconds);

    }

    /**
     * Replaces the default shape name of one limb from the first parameter; a missing element or
     * limb is skipped, and the command completes either way.
     */
    public void executeActionDefaultState(AECommandRunAction command) {
        AEScene scene = this.scene;
        AESceneElement element = scene.findElementNamed(command.context);

        if (element != null) {

            AECommandParameterDefaultState param =
                    (AECommandParameterDefaultState) command.parameters.get(0);
            AESceneElementLimb limb = element.rootLimb.findLimbNamed(param.limb);

            if (limb != null) {
                limb.defaultShapeName = param.shape;
            }
        }

        command.announceCompletion();
    }

    /**
     * The scene switch runs entirely inside showScene before the command completes.
     */
    public void executeActionEnterRoom(AECommandRunAction command) {

        AECommandParameterRoom param = (AECommandParameterRoom) command.parameters.get(0);
        showSceneWithRoomParams(param);

        command.announceCompletion();
    }

    /**
     * Completion is announced before the menu may open; the menu opens only when the game
     * parameter names neither a savegame nor an autopilot.
     */
    public void executeActionGame(AECommandRunAction command) {

        command.announceCompletion();
        AECommandParameterGame param = (AECommandParameterGame) command.parameters.get(0);

        if (param.savegame.isEmpty() && param.autopilot.isEmpty()) {
            showMenu();
        }
    }

    /**
     * The "player" context resolves to the session's player; other contexts are looked up by name
     * in the current scene, and the first parameter gives the destination.
     */
    public void executeActionGoto(AECommandRunAction command) {

        AESceneElement element = null;

        if ("player".equals(command.context)) {
            element = player;
        } else {
            element = scene.findElementNamed(command.context);
        }

        executeActionGoto(((AECommandParameterDestination) command.parameters.get(0)).position,
            element, command);
    }

    /**
     * Lets the element walk to the given position, returns whether a walkpath was found.
     *
     * @param position
     * @param element
     * @param command
     */
    public boolean executeActionGoto(AEPoint position, final AESceneElement element,
                                     final AECommandRunAction command) {

        // Walks an element to a position: finds a walkpath around other visible elements, clones
        // the element's "goto" action along that path, and slides the screen toward the last path
        // node. Returns false when no path exists, after still completing the command through the
        // arrival callback.
        LOGGER.debug("executeActionGoto");
        TIMER.stop("will executeActionGoto.");

        // Flooring keeps the destination on whole pixels for the path search.
        final AEPoint destination = position.floor();
        List<AEMutablePoint> walkpath = new ArrayList<>();

        // The walking element is excluded from the barriers so its own area doesn't block its
        // path.
        setupWalkpathGenerator(walkpathGenerator, scene, element.name);

        TIMER.stop("will calculateWalkPathFrom.");
        boolean foundWalkpath = walkpathGenerator.calculateWalkPathFrom(
                AEMutablePoint.newFromPoint(element.getLocation()),
                AEMutablePoint.newFromPoint(destination), walkpath);

        if (foundWalkpath) {

            TIMER.stop("did calculateWalkPathFrom.");
            element.resetCountDownCounters();

            // setup an action which executes the walkpath
            AEActionItem sourceItem = element.findActionNamed("goto");
            // The walk runs on a copy, leaving the element's own "goto" action as template for
            // later walks.
            final AEActionItem walkAction = new AEActionItem();
            // The copy never loops and moves at the configured player speed.
            walkAction.assign(sourceItem);
            walkAction.looping = false;
            walkAction.speedfactor = game.settings.playerSpeed;

            walkAction.onDidFlow.registerObserver(new AEObserver<AESession>(this) {
                @Override
                public void process(AESession c, Object s) {
                    c.callbackElementDidArrive(walkAction, command);
                }
            });

            // transforms the walk action to follow the given walkarea path
            TIMER.stop("will transferAction.");
            // transferAction rebuilds the copy's frames along the path and returns their summed
            // duration.
            long vagueDuration = transferAction(sourceItem, walkAction, walkpath);
            if (!walkpath.isEmpty()) {

                // creates a smooth scene shift action
                AEActionItem scrollAction = new AEActionItem("scroll", false);
                scrollAction.actionItemProcessor = this;
                scrollAction.effect = "scene";

                // The slide starts at the screen center in scene coordinates: a 1024 x 768 screen
                // at offset (-500, 0) gives (1012, 384).
                AEScreen screen = AEScreen.instance();
                // by default aim the middle of the Screen
                AEPoint screenCenter = screen.getSize().devideBy(2d).asPoint().shift(scene.getSceneOffset().negate());
                AEPoint last = AEListUtils.lastObject(walkpath).toPoint();
                float f = game.settings.playerSpeed;
                float g = game.settings.gameSpeed;
                // The summed frame duration is divided by player speed and game speed: 3000 ms at
                // player speed 1.5 and game speed 2 give 1000 ms for the slide.
                float estimatedWalkMillis = (vagueDuration / f) / g;
                setupScreenSlideIntoAction(scrollAction, screenCenter, last, estimatedWalkMillis);
                actionQueue.executeAction(scrollAction);
            }

            // complete it
            TIMER.stop("did transferAction.");
            // run the walk action
            actionQueue.executeAction(walkAction);
            // The scroll action is queued before the walk action, so both start together and run
            // in parallel.
            TIMER.stop("did executeAction.");
        } else {
            LOGGER.error(AEUtils.format("No walkpath for '{}' created.", element.name));
            callbackElementDidArrive(null, command);
        }
        TIMER.stop("did executeActionGoto.");
        return foundWalkpath;
    }

    /**
     * The named element must exist in the current scene; it is hidden and the command completes
     * immediately.
     */
    public void executeActionHide(AECommandRunAction command) {
        AEScene scene = this.scene;
        AESceneElement element = scene.findElementNamed(command.context);
        element.hide();

        command.announceCompletion();
    }

    /**
     * Each parameter names an inventory object and an action; "*" hides every element whatever the
     * action, and any action other than "show" hides the named element.
     */
    public void executeActionInventory(AECommandRunAction command) {

        for (AECommandParameter parameter : command.parameters) {
            AECommandParameterInventory invParam = (AECommandParameterInventory) parameter;
            boolean visible = "show".equals(invParam.action);

            if ("*".equals(invParam.object)) {
                inventory.hideAllElements();
            } else {
                inventory.handleElementWithName(invParam.object, visible);
            }
        }

        command.announceCompletion();
    }

    /**
     * Completes immediately without further effect.
     */
    public void executeActionLog(AECommandRunAction command) {
        command.announceCompletion();
    }

    /**
     * Runs a scene element's own action and completes the command when the action flows out. An
     * empty or "this" context means the element owning the event; a context that names a limb
     * resolves to the root element containing it. When no element is found, the action is buffered
     * in the world state and the command completes at once.
     */
    public void executeActionNamedAction(final AECommandRunAction command) {

        String commandContext = command.context;
        if (commandContext == null) {
            commandContext = "";
        }

        String contextName = "";
        // Both comparisons test for "this", so only that exact word counts as the local context.
        boolean localContext = commandContext.equals("this") || commandContext.equals("this");

        if (!localContext) {
            contextName = commandContext;
        }

        // Falls back to the element that owns the calling event; events without a scene element
        // leave the context empty.
        if (contextName.isEmpty() || localContext) {
            // uses the context of the event statement, if no context given
            AEStatementContainer caller = command.parentEvent();
            if (caller instanceof AEEvent) {
                AESceneElement parentElement =
                        (AESceneElement) ((AEEvent) caller).parentSceneElement;
                contextName = parentElement.name;
            }
        }

        // try to find element
        AESceneElement element = scene.findElementNamed(contextName);

        // alternative try to find group inside root contexts
        if (element == null) {
            // Searches all root elements for a limb with that name; a root holding the limb but
            // lacking the action throws, and when several roots hold it the last one wins.
            for (AESceneElement rootElementWithGroups : scene.elements) {
                AESceneElementLimb groupElement =
                        rootElementWithGroups.rootLimb.findLimbNamed(contextName);
                if (groupElement != null) {
                    AEActionItem item = rootElementWithGroups.findActionNamed(command.name);
                    if (item != null) {
                        element = rootElementWithGroups;
                    } else {
                        String message =
                                AEUtils.format("Missing action '{}' at element '{}'.", command.name,
                                    command.context);
                        throw new AENotImplementedException(message);
                    }
                }
            }
        }

        // if the element does not exist in the current scene, the action is buffered
        if (element != null) {

            // A found element without the named action throws AENotImplementedException instead of
            // buffering.
            AEActionItem action = element.findActionNamed(command.name);

            if (action == null) {
                String message =
                        AEUtils.format("Missing action named '{}' at context named '{}'.",
                            command.name, contextName);
                throw new AENotImplementedException(message);
            }

            // The observer is registered per run and removed by callbackActionDidComplete, so
            // repeated runs don't accumulate observers.
            action.onDidFlow.registerObserver(new AEObserver<AESession>(this) {
                @Override
                public void process(AESession client, Object subject) {
                    client.callbackActionDidComplete(action, command);
                }
            });
            actionQueue.executeAction(action);
        } else {
            // Stored under action name and context; executeSilentBufferToFixUnexecutedActions
            // replays it the next time that element's scene is shown.
            AEWorldStateActionStub stub = new AEWorldStateActionStub(command.name, contextName);
            worldState.addAction(stub);
            callbackActionDidComplete(null, command);
        }
    }

    public void executeActionSay(final AECommandSayAction command) {

        LOGGER.debug("executeActionSay");

        String context = command.context;
        // A context that isn't a scene element makes the player speak; usesSceneElement tells the
        // bubble which case applies.
        AESceneElement element = scene.findElementNamed(context);
        boolean usesSceneElement = (element != null);

        if (!usesSceneElement) {
            element = player;
        }

        Map speechCapabilities = null;
        if (element != null) {
            speechCapabilities = element.speechCapabilities;
        }

        // Text choice is keyed by the command's path: only texts not yet said under that path are
        // offered, and the choice among them is random.
        String path = command.getPath();
        AECommandParameterText parameter =
                command.getRandomTextToSayNotInDict(worldState.getSaidTextsForContext(path));

        // When no unsaid text is left, no speech is started and no callback is registered here.
        if (parameter != null) {

            // Recorded before speaking so the same line is not offered again under this path; the
            // record is part of the world state.
            worldState.rememberTextWasSaidForActionContext(parameter.text, path);

            String text = parameter.getReadableText();

            // The dynamic speech action is sized from the text and the speaker's capabilities at
            // the configured speech speed.
            final AEActionItem speechAction = speechEngine.newDynamicSpeechAction(text,
                speechCapabilities, context, game.settings.speechSpeed);
            speechAction.actionItemProcessor = this;
            speechAction.onDidFlow.registerObserver(new AEObserver<AESession>(this) {
                @Override
                public void process(AESession client, Object subject) {
                    client.callbackElementDidSay(speechAction, command);
                }
            });

            // The scene focuses the speaker first when it reports a need to do so.
            if (scene.needsToFocus(element)) {
                scene.focusElement(element);
            }

            // Sequence: the bubble appears, callbackSpeechBubbleDidAppear starts the speech
            // action, its end calls callbackElementDidSay, and the bubble's disappearance
            // completes the command.
            speechBubble.actionReference = speechAction;

            speechBubble.onDidAppear.registerObserver(new AEObserver<AESession>(this) {
                @Override
                public void process(AESession client, Object subject) {
                    client.callbackSpeechBubbleDidAppear(speechBubble, speechAction);
                }
            });

            // appears, then disappears ongoing
            speechBubble.showWithText(text, element, usesSceneElement);
        }

    }

    /**
     * The named element must exist in the current scene; it is shown and the command completes
     * immediately.
     */
    public void executeActionShow(AECommandRunAction command) {

        AEScene scene = this.scene;
        AESceneElement element = scene.findElementNamed(command.context);
        element.show();

        command.announceCompletion();
    }

    /**
     * The action's noises are faded to volume 0 before every queued action with that name is
     * stopped.
     */
    public void executeActionStop(AECommandStopAction command) {
        stopNoisesOfActionNamed(command.name, (AESceneElement) command.ownerElement);
        actionQueue.stopActionNamed(command.name);
        command.announceCompletion();
    }

    /**
     * Turns the named scene element once per direction parameter, so the last direction wins.
     */
    public void executeActionTurn(AECommandRunAction command) {
        AEScene scene = this.scene;
        AESceneElement element = scene.findElementNamed(command.context);

        for (AECommandParameter item : command.parameters) {
            AECommandParameterDirection param = (AECommandParameterDirection) item;
            element.turnToDirection(param.direction);
        }

        command.announceCompletion();
    }

    // presses on the screen
    public void executeAutopilotCoordinatedTouch(AEAutopilotCoordinatedTouch step) {
        // The step point is in scene coordinates and the scene offset converts it to the screen:
        // offset (-300, 0) turns (800, 400) into (500, 400).
        simulateAutopilotTouchAtPoint(step.point.shift(scene.getSceneOffset()));
    }

    // presses on a shifted GameObject, works of inventory and scene elements
    public void executeAutopilotNamedTouch(AEAutopilotNamedTouch step) {

        // Inventory targets are focused first; a failed focus fails the autopilot, but the touch
        // is still simulated at the resolved position.
        if (step.element.startsWith("inventory")) {
            AEInventoryElement uiElement = inventory.findInventoryElementNamed(step.element);
            boolean success = inventory.focusElement(uiElement);
            if (!success) {
                autopilot.fail();
            }
        }

        AEPoint pos = screenPositionFromSceneElementName(step.element);
        simulateAutopilotTouchAtPoint(pos);
    }

    // takes a screenShot
    public void executeAutopilotScreenshot(AEAutopilotScreenshot step) {
        // The "${model}" placeholder in the file name is replaced by a fixed string.
        takeScreenshot(step.filename.replaceAll("\\$\\{model}", "iOS"));
    }

    /**
     * Centers only apply while their scene is current, so frames left over from a previous scene
     * do nothing.
     */
    public void executeCenterSceneCommand(AECenterSceneActionCommand aCommand) {

        // only if the command is related to the current sceneView
        if (scene.sceneName.equals(aCommand.sceneName)) {

            // changes the depth and offset of the sceneView as play object
            LOGGER.debug(aCommand.sceneName + ", aCommand.sceneCenter: " + aCommand.sceneCenter);
            scene.focus(aCommand.sceneCenter);
        }
    }

    /**
     * Sets the scene offset to the precomputed center; used by frames built in addFrameToAction.
     */
    public void executeCenterWorldCommand(AECenterWorldActionCommand aCommand) {
        scene.setSceneOffset2(aCommand.center);
    }

    /**
     * Routes one script command to its handler; null and unknown command types are ignored.
     */
    @Override
    public void executeCommand(Object client, AEAbstractCommand script) {

        if (script == null) {
            return;
        }

        if (script instanceof AECommandRunAction) {
            executeCommandRunAction((AECommandRunAction) script);
        } else if (script instanceof AECommandRunEvent) {
            executeCommandRunEvent((AECommandRunEvent) script);
        } else if (script instanceof AECommandPause) {
            executeCommandPause((AECommandPause) script);
        } else if (script instanceof AECommandScrollScene) {
            executeCommandScrollScene((AECommandScrollScene) script);
        } else if (script instanceof AECommandShakeScene) {
            executeCommandShakeScene((AECommandShakeScene) script);
        } else if (script instanceof AECommandSetTask) {
            executeCommandSetTask((AECommandSetTask) script);
        } else if (script instanceof AECommandProgress) {
            executeCommandProgress((AECommandProgress) script);
        } else if (script instanceof AECommandStopAction) {
            executeCommandStopAction((AECommandStopAction) script);
        } else if (script instanceof AECommandRunMusic) {
            executeCommandRunMusic((AECommandRunMusic) script);
        } else if (script instanceof AECommandEndGame) {
            executeCommandEndGame((AECommandEndGame) script);
        }

    }

    /**
     * Opens the menu named by the command with this session as owner, then completes.
     */
    public void executeCommandEndGame(AECommandEndGame aCommand) {
        showMenu(aCommand.menu, aCommand.option, this);
        aCommand.announceCompletion();
    }

    /**
     * Builds a silent action consisting of one empty frame lasting the pause duration;
     * callbackPauseDidFinish completes the command when that frame ends. With effect "scene",
     * hiding the scene stops it.
     */
    public void executeCommandPause(final AECommandPause command) {

        // creates a silent action which keeps all current actions/sound going
        final AEActionItem action = new AEActionItem("pause", false);
        action.effect = "scene";
        action.actionItemProcessor = this;
        action.ownerElement = command.ownerElement;
        action.scriptCommandReference = command;

        action.onDidFlow.registerObserver(new AEObserver<AESession>(this) {
            @Override
            public void process(AESession client, Object subject) {
                client.callbackPauseDidFinish(action, command);
            }
        });

        // a single frame lasting the pause duration
        AEActionFrame frame = new AEActionFrame(command.duration);
        action.addFrame(frame);

        // runs the action in a parallel context
        actionQueue.executeAction(action);
    }

    /**
     * Records the progress key, then recomputes the progress display.
     */
    public void executeCommandProgress(AECommandProgress aCommand) {

        worldState.setProgressWithKey(aCommand.key);
        updateProgressView();

        aCommand.announceCompletion();
    }

    /**
     * Reserved names are checked before element actions, so an element action named like a session
     * function cannot be run through a run-action command.
     */
    public void executeCommandRunAction(AECommandRunAction aCommand) {

        // GAMEOBJECT FUNCTIONS
        // an internal inventory action, it affects the game objects
        if (aCommand.name.equals("inventory")) {
            executeActionInventory(aCommand);
        }// other game objects functions
        else if (aCommand.name.equals("goto")) {
            executeActionGoto(aCommand);
        } else if (aCommand.name.equals("hide")) {
            executeActionHide(aCommand);
        } else if (aCommand.name.equals("show")) {
            executeActionShow(aCommand);
        } else if (aCommand.name.equals("turn")) {
            executeActionTurn(aCommand);
        } else if (aCommand.name.equals("say")) {
            // A "say" command must be an AECommandSayAction for the cast to succeed.
            executeActionSay((AECommandSayAction) aCommand);
        }
        // SESSION FUNCTIONS
        // enters a new room
        else if (aCommand.name.equals("enterroom")) {
            executeActionEnterRoom(aCommand);
        }
        // likewise for game menu control
        else if (aCommand.name.equals("game")) {
            executeActionGame(aCommand);
        }
        // replaces the default shape of a limb
        else if (aCommand.name.equals("defaultstate")) {
            executeActionDefaultState(aCommand);
        } else if (aCommand.name.equals("log")) {
            executeActionLog(aCommand);
        } else {
            // any other name is an action of a scene element
            executeActionNamedAction(aCommand);
        }

    }

    /**
     * Runs the first event of the named element whose name matches and, when the command gives a
     * "with" value, whose "with" equals it; an empty "with" accepts any event of that name. The
     * element must exist in the current scene.
     */
    public void executeCommandRunEvent(AECommandRunEvent aCommand) {

        List<AEEvent> list = new ArrayList<>();
        AESceneElement element = scene.findElementNamed(aCommand.context);
        for (AEEvent event : element.events) {

            boolean hasString = (aCommand.with.isEmpty() || event.with.equals(aCommand.with));
            if (event.name.equals(aCommand.name) && hasString) {
                list.add(event);
            }
        }

        // the first matching event
        AEEvent event = list.get(0);

        if (event == null) {
            String message =
                    AEUtils.format("Missing event '{}' with '{}' at element '{}'.", aCommand.name,
                        aCommand.with, aCommand.context);
            throw new AENotImplementedException(message);
        }

        // Completion is announced once runScript returns.
        scriptRunner.runScript(event);

        aCommand.announceCompletion();
    }

    /**
     * Delegates to executeRunMusic, which also completes the command.
     */
    public void executeCommandRunMusic(AECommandRunMusic aCommand) {
        executeRunMusic(aCommand);
    }

    /**
     * Builds a scroll action whose frames each center the scene one step further along a straight
     * line from "from" to "to", and completes the command from callbackScrollSceneDidFinish.
     */
    public void executeCommandScrollScene(final AECommandScrollScene command) {

        // creates a silent action which keeps all current actions/sound going
        final AEActionItem action = new AEActionItem("scroll", false);
        action.effect = "scene";
        action.actionItemProcessor = this;
        action.ownerElement = command.ownerElement;
        action.scriptCommandReference = command;

        action.onDidFlow.registerObserver(new AEObserver<AESession>(this) {
            @Override
            public void process(AESession client, Object subject) {
                client.callbackScrollSceneDidFinish(action, command);
            }
        });

        // The distance is split evenly over the frames, so every step moves the same amount.
        double distanceX = command.to.getX() - command.from.getX();
        double distanceY = command.to.getY() - command.from.getY();

        // Frame count is duration / game speed / 1000 x 60, rounded up: 1000 ms at speed 1 gives
        // 60 frames, at speed 2 gives 30.
        long frameCount = (long) Math.ceil(
                command.duration / game.settings.gameSpeed / 1000.0 * FRAMES_PER_SECOND);
        double animationDuration = command.duration;
        // Each frame lasts the unscaled duration divided by the frame count, rounded down: 60
        // frames over 1000 ms last 16 ms each, 30 frames 33 ms each.
        long timeOfSingleAnimationCycle = (long) Math.floor(animationDuration / frameCount);

        double deltaX = distanceX / frameCount;
        double deltaY = distanceY / frameCount;
        double startX = command.from.getX();
        double startY = command.from.getY();

        // From (0, 0) to (120, 0) over 60 frames, deltaX is 2 and the first frame's center is (2,
        // 0) doubled to (4, 0).
        for (int i = 0; i < frameCount; i++) {
            AEActionFrame frame = new AEActionFrame(timeOfSingleAnimationCycle);
            AECenterSceneActionCommand aCommand = new AECenterSceneActionCommand();
            // The last frame reaches command.to. Each centre is doubled before use.
            aCommand.sceneCenter = new AEPoint(startX + deltaX * (i + 1), startY + deltaY * (i + 1)).multiply(2);
            aCommand.delegate = this;
            aCommand.sceneName = scene.sceneName;
            frame.addCommand(aCommand);
            action.addFrame(frame);
        }

        // runs the action in a parallel context
        actionQueue.executeAction(action);
    }

    /**
     * Stores the task value in the world state and completes immediately.
     */
    public void executeCommandSetTask(AECommandSetTask aCommand) {

        worldState.setTaskWithKey(aCommand.key, aCommand.value);

        aCommand.announceCompletion();
    }

    /**
     * Builds a shake action of intensity random offsets followed by one frame restoring the
     * current offset; callbackShakeSceneDidFinish completes the command.
     */
    public void executeCommandShakeScene(final AECommandShakeScene command) {

        final AEActionItem action = new AEActionItem("shake", false);
        action.effect = "scene";
        action.actionItemProcessor = this;
        action.ownerElement = command.ownerElement;
        action.scriptCommandReference = command;
        action.onDidFlow.registerObserver(new AEObserver<AESession>(this) {
            @Override
            public void process(AESession client, Object subject) {
                client.callbackShakeSceneDidFinish(action, command);
            }
        });

        // The intensity is also the number of random frames.
        long intensity = command.intensity;
        // Each step is the duration divided by gameSpeed, then by intensity, in milliseconds like
        // every frame. For example, 8000 at gameSpeed 2 and intensity 4 gives 1000.
        long time = (long) Math.floor((command.duration / game.settings.gameSpeed) /
                intensity);

        // the current offset is provided and unchanged
        AEPoint currentOffset = scene.getSceneOffset().negate();

        // fill the action with frames
        for (int i = 0; i < intensity; i++) {

            // Each random point lies in the rectangle between from and to; with offset (-200, 0) a
            // random point (5, 3) becomes a frame center of (-195, 3).
            double distanceX = command.to.getX() - command.from.getX();
            double distanceY = command.to.getY() - command.from.getY();

            double x = command.from.getX() + Math.random() * distanceX;
            double y = command.from.getY() + Math.random() * distanceY;

            AEPoint movingPoint = new AEPoint(x, y);
            AEPoint inversePosistion = movingPoint.negate();
            AEPoint newPosition = currentOffset.shift(inversePosistion);
            addFrameToAction(action, time, newPosition);
        }

        // The last frame negates the negated offset back, so the scene ends at exactly the offset
        // it had before shaking.
        addFrameToAction(action, time, currentOffset);
        actionQueue.executeAction(action);
    }

    /**
     * stops the action named in the command.
     *
     * @param aCommand
     */
    public void executeCommandStopAction(AECommandStopAction aCommand) {
        // Same handling as a stop action command: noises muted, then actions stopped.
        executeActionStop(aCommand);
    }

    /**
     * Replaces the "${context}" placeholder with the scene's noise context for the owning element
     * and plays the noise in the current scene's sound group at its base volume.
     */
    public void executeNoiseCommand(AENoiseActionCommand aCommand) {
        String context = scene.noiseContextOfElementNamed(aCommand.ownerName);
        String noise = aCommand.noise.replace("${context}", context);
        soundController.playNoise(noise, scene.sceneName, aCommand.basevolume);
    }

    /**
     * Switches music with the command's fade-out and fade-in values, then completes.
     */
    public void executeRunMusic(AECommandRunMusic command) {
        musicController.playMusic(command.res, command.fadeout, command.fadein);
        command.announceCompletion();
    }

    /**
     * Rotates one limb; an owner missing from the scene means the player. Deltas must be tested
     * first, because the parameter type makes the plain branch match every remaining command; an
     * unknown limb is ignored.
     */
    public void executeSetAngleCommand(AESetAngleActionCommand aCommand) {

        AESceneElement element = scene.findElementNamed(aCommand.ownerName);

        if (element == null) {
            element = player;
        }

        AESceneElementLimb limb = element.rootLimb.findLimbNamed(aCommand.part);

        if (aCommand instanceof AESetAngleDeltaActionCommand) {
            if (limb != null) {
                limb.setAngle(limb.getAngle() + aCommand.angle);
            }
        } else if (aCommand instanceof AESetAngleActionCommand) {
            if (limb != null) {
                limb.setAngle(aCommand.angle);
            }
        }

    }

    /**
     * Changes one limb's opacity; an empty owner, a missing element or a missing limb is ignored.
     */
    public void executeSetOpacityCommand(AESetOpacityActionCommand aCommand) {

        if (aCommand.ownerName.isEmpty()) {
            return;
        }

        AESceneElement element = scene.findElementNamed(aCommand.ownerName);

        if (element != null) {

            AESceneElementLimb limb = element.rootLimb.findLimbNamed(aCommand.part);

            if (limb != null) {

                String s = aCommand.opacity;
                // a leading sign marks a relative change
                String c = s.substring(0, 1);
                // "+0.25" adds 0.25 and "-0.25" subtracts it, since the parsed value keeps its
                // sign; "0.5" sets the opacity to 0.5.
                boolean relative = ("+".equals(c) || "-".equals(c));
                float value = Float.valueOf(s);
                if (relative) {
                    limb.opacity += value;
                } else {
                    limb.opacity = value;
                }
            }

        }

    }

    /**
     * Starts from the element's current location, replaces it with a non-empty absolute location
     * and adds a non-empty shift: location (100, 200) with shift (10, 0) gives (110, 200). Unknown
     * owners are ignored.
     */
    public void executeSetPositionCommand(AESetPositionActionCommand aCommand) {

        AESceneElement element = scene.findElementNamed(aCommand.ownerName);

        if (element == null) {
            return;
        }

        AEPoint pos = element.getLocation();

        if ((aCommand.location != null) && !aCommand.location.isEmpty()) {
            pos = aCommand.location;
        }

        if ((aCommand.shift != null) && !aCommand.shift.isEmpty()) {
            pos = pos.shift(aCommand.shift);
        }

        // turn before moving
        if (!aCommand.keepDirection) {
            // Turning happens before moving, so the element faces the target measured from its old
            // location.
            element.turnToPoint(pos);
        }

        element.setLocation(pos);
    }

    /**
     * updates element and sets its state
     *
     * @param aCommand that changes state of the element
     */
    public void executeSetStateCommand(AESetStateActionCommand aCommand) {

        // Changes one limb's shape and records it; an empty owner is ignored. The previous shape
        // is remembered before the change so rememberSetState can queue its restore.
        if (aCommand.ownerName.isEmpty()) {
            return;
        }

        AESceneElement element = scene.findElementNamed(aCommand.ownerName);

        if (element != null) {
            AESceneElementLimb limb = element.rootLimb.findLimbNamed(aCommand.part);
            if (limb != null) {
                rememberSetState(limb.currentShapeName, aCommand);
                limb.changeToShape(aCommand.state);
            }

            // update callback required
            element.update();
        }

        // Recorded in the current scene's world state even when the owner isn't in the scene; the
        // player's shapes are not recorded here but saved through serializePlayerIntoNode.
        if ((player != null) && (!player.name.equals(aCommand.ownerName))) {
            worldState.withSceneNamed(scene.sceneName)
                    .setElement(aCommand.ownerName, aCommand.part, aCommand.state);
        }

    }

    /**
     * Like the angle handler, the delta branch comes first because every remaining command matches
     * the plain type; the owner must exist in the current scene.
     */
    public void executeSetZoomCommand(AESetZoomActionCommand aCommand) {

        AESceneElement element = scene.findElementNamed(aCommand.ownerName);

        if (aCommand instanceof AESetZoomDeltaActionCommand) {
            element.setZoom(element.getZoom() + aCommand.zoom);
        } else if (aCommand instanceof AESetZoomActionCommand) {
            element.setZoom(aCommand.zoom);
        }
    }

    /**
     * Does nothing while a script runs. Otherwise builds an event that pauses 1000 ms and then
     * lets the player say a hint found for the visible inventory elements; when no hint is found,
     * nothing runs.
     */
    public void fireHint() {

        if (gears.isVisible()) {
            return;
        }

        AEEvent event = new AEEvent();
        AECommandPause pause = new AECommandPause(1000);
        event.addStatement(pause);

        AECommandSayAction sayAction = new AECommandSayAction("say", "player");
        event.addStatement(sayAction);

        AECommandParameterText text = inventory.findHintRelatedOnInventoryVisibleElements();
        if (text != null) {
            sayAction.parameters.add(text);
            scriptRunner.runScript(event);
        }
    }

    @Override
    public List<AEEvent> getEventList() {
        // Returns a new list holding the inventory's events, so changes to the returned list don't
        // reach the inventory.
        return new ArrayList<>(inventory.events);
    }

    @Override
    public List<String> getInterfacesList(String interfaceName) {
        // Returning null makes chooseEvents use its default "use" and "goto" interfaces for hits
        // referring to this session.
        return null;
    }

    public AEPoint getInventoryLock() {
        return inventoryLock;
    }

    public AEPoint getScreenLock() {
        return screenLock;
    }

    /**
     * Resets the speech bubble, hides the current scene and detaches it, leaving no current scene
     * until the next one is set.
     */
    public void hideCurrentScene() {
        speechBubble.reset();
        hideScene(scene);
        setScene(null);
    }

    /**
     * Resets the scene offset to zero and stops its scene-effect actions so a cached scene starts
     * clean next time; its name becomes the previous scene for player placement.
     */
    public void hideScene(AEScene scene) {
        if (scene == null) {
            return;
        }

        scene.setSceneOffset(AEPoint.zero());
        stopLoopingActions(scene);
        scene.unfollow();
        scene.onMove.unregisterObserver(speechBubble);

        inventory.unselectElements();
        previousSceneName = scene.sceneName;

    }

    /**
     * The inventory is anchored at the bottom-left screen corner and filled from its asset by the
     * inventory and event loaders.
     */
    void loadInventory() {
        inventory.parentEventsProvider = this;
        inventory.useOneTapSelection = true;
        inventory.setScreenPosition(new AEPoint(0, screen.getSize().getH()));

        // init settings and events
        AEXmlParser parser = new AEXmlParser();
        parser.loaders.add(new AEXmlInventoryLoader(inventory));
        parser.loaders.add(new AEXmlEventLoader().withEvents(inventory.events));
        parser.parseXmlFile(AEAsset.formatXmlResource(AEAsset.lookupAssetPath("inventory")));
        parser.dispose();
        // Set again after parsing, so these two values hold regardless of what the loaders
        // assigned.
        inventory.parentEventsProvider = this;
        inventory.useOneTapSelection = true;
        // Registers the disk and map elements as function elements of the inventory.
        inventory.functionKeynames.add("inventory-disk");
        inventory.functionKeynames.add("inventory-map");
    }

    /**
     * Creates the player only once; every move of the player updates its zoom through
     * playerDidMove.
     */
    public void loadPlayer() {

        if (player == null) {
            player = newSceneElement("player", "player");
            player.onMove.registerObserver(new AEObserver<AESession>(this) {
                @Override
                void process(AESession client, Object subject) {
                    client.playerDidMove(client);
                }
            });
        }

    }

    /**
     * Restores a savegame in dependency order: meta, tasks, limb states, inventory, buffered
     * actions and progress go into the world state before showScene, so the scene loads with them.
     * Player limbs, position and the scene offset follow after, because showScene places the
     * player and resets the offset.
     */
    public void loadSavegame(AESavegame sv) {

        animator.freeze();

        attachSavegameToSession(sv);
        setupSessionUsingSavegame(sv);
        setupTasksUsingSavegame(sv);
        setupWorldStatesUsingSavegame(sv);
        setupInventoryUsingList(sv.inventoryItems);
        setupBufferedActionsUsingSavegame(sv);
        setupProgressUsingSavegame(sv);
        showScene(sv.sceneToStartWith);

        setupPlayerUsingSavegame(sv);
        setupSceneUsingSavegame(sv);

        animator.unfreeze();
    }

    /**
     * Only while a script runs, a long touch turns on fast forward and keeps its icon showing
     * until touchUp.
     */
    public void longTouch(AETapEvent tapArgs) {
        AEPoint point = tapArgs.device.start;
        if (scriptRunner.isRunning()) {
            touchpoint.showIconType(AETouchpointTypes.TOUCHPOINT_FASTFORWARD, point);
            touchpoint.setInfinity(true);
            fastForward = true;
        }
    }

    /**
     * Scrolls the swipe receiver horizontally by the touch force scaled to a fifth of the screen
     * width; ignored while a script runs.
     */
    public void move(AETouchForce touchForce) {

        LOGGER.debug("move " + touchForce);

        if (scriptRunner.isRunning()) {
            return;
        }

        AESize screenSize = screen.getSize();
        AEPoint v = touchForce.getForce().multiply(screenSize.getW() / 5);

        if (inventory.equals(swipeReceiver)) {

            // With a 1024 wide screen and a 1600 wide inventory, the clamp limits are 1024 - 1600
            // = -576 and 0.
            AEPoint offset = inventory.offset.shift(v.getX(), 0);

            AESize m = inventory.getBounds().size;
            offset = offset.clamp(screenSize.getW() - m.getW(), 0, 0, 0);
            inventory.setOffset(offset);
        }

        if (scene.equals(swipeReceiver)) {

            AEPoint pos = scene.getSceneOffset().shift(v.getX(), 0);
            setSceneOffset(pos);
        }
    }

    @Deprecated
    public void persistSessionIntoSavegame(DTXmlDocument document) {
        serializeSessionIntoSavegame(document);
    }

    /**
     * Sets the player's zoom from the scene's depth image at its location, or 1 without a scene.
     */
    public void playerDidMove(Object client) {

        double depth =
                (scene == null ? 1 : depthCalculator.calculateDepth(player.getLocation(),
                    scene.depthImage, scene.depthScale));
        player.setZoom(depth);
    }

    /**
     * Run an action item directly, goes into the frame stack
     */
    @Override
    public void processActionItem(AEActionItem actionItem) {

        // Queues the given action item like any other action.
        actionQueue.executeAction(actionItem);
    }

    /**
     * Lets a non-permanent action undo its shape changes: a restore command for the previous shape
     * is appended to the action's final frame. Nothing is added when the change is itself in the
     * final frame, when the action is permanent, or when the final frame already sets that part.
     */
    public void rememberSetState(String previousStateName,
                                 AESetStateActionCommand setStateActionCommand) {
        // The set-state command must belong to a frame; a missing frame is rejected here.
        AEActionFrame parentFrame = (AEActionFrame) setStateActionCommand.getParentFrame();
        AEXmlTools.DTRequireObject(parentFrame, "parentFrame");
        AEActionItem parentAction = parentFrame.parentAction;

        if (parentAction.finalFrame.equals(parentFrame)) {
            // frame inside final frame is safe!
            return;
        }

        if (parentAction.isPermanent()) {
            // permanent action will not need to revert
            return;
        }

        // Final-frame commands are cast to set-state commands, which assumes final frames contain
        // only those.
        for (AECommonActionCommand command : parentAction.finalFrame.commands) {
            AESetStateActionCommand stateActionCommand = (AESetStateActionCommand) command;
            if (stateActionCommand.part.equals(setStateActionCommand.part)) {
                return;
            }
        }

        // Because an existing restore for the part stops the search, only the shape from the first
        // change is restored: setting "arm" to "raised" and later to "down" restores what "arm"
        // was before "raised".
        AESetStateActionCommand newCommand = new AESetStateActionCommand();

        // copy required meta information
        newCommand.part = setStateActionCommand.part;
        newCommand.state = previousStateName;
        newCommand.priority = setStateActionCommand.priority;
        newCommand.delegate = setStateActionCommand.delegate;
        newCommand.ownerName = setStateActionCommand.ownerName;
        newCommand.function = setStateActionCommand.function;

        parentAction.finalFrame.addCommand(newCommand);
    }

    /**
     * Re-applies the scene offset after the screen size changed.
     */
    public void resize() {
        alignScene();
    }

    public void resumeGame() {
        updateGameSettings(game);
    }

    /**
     * Resolves an autopilot target to a screen point: "element.limb" picks a limb's hittable
     * point, a plain name the root limb's; names that are no scene element are tried as inventory
     * elements, using their center. A name found nowhere throws.
     */
    public AEPoint screenPositionFromSceneElementName(String elementName) {

        // Syntax
        // {element}.{limbName}

        List<String> components = AEStringUtils.split(elementName, "\\.");
        String root = components.get(0);
        String subpath = (components.size() > 1 ? components.get(1) : null);

        AEPoint screenPosition = null;
        AESceneElement element = scene.findElementNamed(root);

        if (element != null) {

            screenPosition = element.getLocation();

            if (subpath != null) {

                AESceneElementLimb limb = element.rootLimb.findLimbNamed(subpath);
                if (limb != null) {
                    screenPosition = limb.getHittablePoint(scene.getSceneOffset());
                } else {
                    LOGGER.info("xxx");
                }
            } else {
                screenPosition = element.rootLimb.getHittablePoint(scene.getSceneOffset());
            }
        } else {

            AEInventoryElement uiElement = inventory.findInventoryElementNamed(root);

            if (uiElement != null) {
                screenPosition = uiElement.center();
            }
        }

        if (screenPosition == null) {
            throw new AEBadImplementedException(elementName + " not found.");
        } else {
            return screenPosition;
        }
    }

    /**
     * Ignored while the autopilot runs or a script runs; otherwise shifts the hit inventory or the
     * scene horizontally by the product of both drag values and the scroll factor.
     */
    public void scroll(double dragX, double dragY, AEPoint hitPoint) {

        if (autopilot.active || gears.isVisible()) {
            return;
        }

        double offset = dragX * dragY * AEConstants.SCROLL_FACTOR;

        if (inventory.isHitting(hitPoint)) {
            inventory.setOffset(inventory.getOffset().shift(offset, 0));
        } else {
            scene.setSceneOffset(scene.getSceneOffset().shift(offset, 0));
        }
    }

    /**
     * Writes one buffered action as an "action" tag with context and name.
     */
    public void serializeBufferedAction(AEWorldStateActionStub aAction, DTXmlNode aExistingNode) {
        DTXmlTag actionTag = DTXmlTag.tagWithTagName("action");
        actionTag.addAttribute("context", aAction.contextName);
        actionTag.addAttribute("name", aAction.actionName);
        aExistingNode.addChild(actionTag);
    }

    /**
     * Wraps every buffered action of the world state in one "bufferedactions" tag.
     */
    public void serializeBufferedActionsIntoNode(DTXmlNode aExistingNode) {
        DTXmlTag actionsTag = DTXmlTag.tagWithTagName("bufferedactions");

        for (AEWorldStateActionStub action : worldState.bufferedActions) {
            serializeBufferedAction(action, actionsTag);
        }

        aExistingNode.addChild(actionsTag);
    }

    /**
     * Writes game, walk and text speed and returns the new tag.
     */
    public DTXmlNode serializeConfigIntoNode(DTXmlNode aExistingNode) {

        DTXmlTag configTag = DTXmlTag.tagWithTagName("config");

        configTag.addAttribute("gamespeed", game.settings.gameSpeed);
        configTag.addAttribute("walkspeed", game.settings.playerSpeed);
        configTag.addAttribute("textspeed", game.settings.speechSpeed);

        aExistingNode.addChild(configTag);
        return configTag;
    }

    /**
     * Writes one "limb" tag with name and shape per recorded limb of the element.
     */
    public void serializeElement(AEWorldStateSceneElement aElement,
                                 DTXmlNode aNode) {

        for (AEWorldStateSceneElementLimb limb : aElement.limbs.values()) {
            DTXmlTag limbTag = DTXmlTag.tagWithTagName("limb");
            limbTag.addAttribute("name", limb.name);
            limbTag.addAttribute("shape", limb.state);
            aNode.addChild(limbTag);
        }
    }

    /**
     * Writes only visible items not limited to debug mode; hidden items are left out, and
     * setupInventoryUsingList hides everything before applying saved items, so they come back
     * hidden.
     */
    public void serializeInventoryIntoNode(DTXmlNode aExistingNode) {
        DTXmlTag inventoryTag = DTXmlTag.tagWithTagName("inventory");

        for (AEInventoryElement element : inventory.elements.values()) {

            if (element.isVisible() && !element.onlyShowOnDebugMode) {
                DTXmlTag itemTag = DTXmlTag.tagWithTagName("item");
                itemTag.addAttribute("name", element.name);
                itemTag.addAttribute("visible", "true");
                inventoryTag.addChild(itemTag);
            }
        }

        aExistingNode.addChild(inventoryTag);
    }

    /**
     * Writes device and application identifiers, system version, language and application version
     * into a "device" tag and returns it.
     */
    public DTXmlNode serializeMetaIntoNode(DTXmlNode aParentNode) {

        DTXmlTag tag = DTXmlTag.tagWithTagName("device");

        AEApplication app = AEApplication.sharedApplication();
        tag.addAttribute("uuid", app.UUID());
        tag.addAttribute("devicemodel", DTDevice.deviceModelId());
        tag.addAttribute("os", DTDevice.currentDevice().systemVersion());
        tag.addAttribute("lang", app.currentCountryLanguage());
        tag.addAttribute("appversion", game.versionWithBuild());

        aParentNode.addChild(tag);
        return tag;
    }

    /**
     * Requires an attached savegame; each protocol entry stores its timestamp and the down and up
     * points scaled by 1000 and floored, e.g. (0.5123, 0.25) and (0.6, 0.3) become
     * "512,250;600,300". The English locale keeps the separators independent of the device
     * language.
     */
    public void serializePlayProtocolIntoNode(DTXmlNode aExistingNode) {
        DTXmlTag playprotocolTag = DTXmlTag.tagWithTagName("playprotocol");

        for (AESavegamePlayProtocol protocol : currentSavegame.playProtocol) {

            DTXmlTag itemTag = DTXmlTag.tagWithTagName("item");

            // everything in pixels, not in current dpis position
            String touch = String.format(Locale.ENGLISH, "%1.0f,%1.0f;%1.0f,%1.0f",
                Math.floor(protocol.unifiedPointDown.getX() * 1000),
                Math.floor(protocol.unifiedPointDown.getY() * 1000),
                Math.floor(protocol.unifiedPointUp.getX() * 1000),
                Math.floor(protocol.unifiedPointUp.getY() * 1000));
            itemTag.addAttribute("ts", protocol.timestmap);
            itemTag.addAttribute("touch", touch);
            playprotocolTag.addChild(itemTag);
        }

        aExistingNode.addChild(playprotocolTag);
    }

    /**
     * serializes the current position, the scene offset, the direction and the limbs of the
     * player.
     *
     * @param existingNode the node where to add the player node
     */
    public void serializePlayerIntoNode(DTXmlNode existingNode) {
        // presets
        DTXmlTag playerTag = DTXmlTag.tagWithTagName("player");

        // Position, scene offset, direction and room are stored so the player can be restored
        // where it stood.
        AEPoint position = player.getLocation();
        playerTag.addAttribute("x", position.getX());
        playerTag.addAttribute("y", position.getY());

        // this is sceneView related information
        AEPoint offset = scene.getSceneOffset();
        playerTag.addAttribute("ox", offset.getX());
        playerTag.addAttribute("oy", offset.getY());

        playerTag.addAttribute("direction", player.getDirectionName());
        // including the room, the players are always located in
        playerTag.addAttribute("room", scene.sceneName);

        // place all limb tags including adjusted angle
        serializePlayerLimbs(player.rootLimb, playerTag);

        // add player tag to serialized scene tag
        existingNode.addChild(playerTag);
    }

    /**
     * writes a limb informations as xml child node
     *
     * @param limb limb to get the state from
     * @param existingNode the node where to add the limb node
     */
    public void serializePlayerLimb(AESceneElementLimb limb, DTXmlNode existingNode) {

        // presets limb tag
        DTXmlTag limbTag = DTXmlTag.tagWithTagName("limb");
        // Writes the limb's name, current shape and angle as a "limb" tag.
        limbTag.addAttribute("name", limb.name);
        limbTag.addAttribute("shape", limb.currentShapeName);
        limbTag.addAttribute("angle", limb.getAngle());

        existingNode.addChild(limbTag);
    }

    /**
     * call serializePLayerLimb for the limb passed and its direct children
     *
     * @param limb limb to get the state from
     * @param existingNode the node where to add the limb node
     */
    public void serializePlayerLimbs(AESceneElementLimb limb, DTXmlNode existingNode) {

        // Only the given limb and its direct children are written; deeper limbs are not visited.
        serializePlayerLimb(limb, existingNode);

        for (AESceneElementLimb child : limb.children.values()) {
            serializePlayerLimb(child, existingNode);
        }
    }

    /**
     * currentProgress is the number of recorded progress keys; the total comes from the game
     * definition.
     */
    public void serializeProgressIntoNode(DTXmlNode aExistingNode) {
        DTXmlTag progressTag = DTXmlTag.tagWithTagName("progress");

        long current = 0;
        for (String item : worldState.progress) {
            current++;
            DTXmlTag keyTag = DTXmlTag.tagWithTagName("item");
            keyTag.addAttribute("key", item);
            progressTag.addChild(keyTag);
        }

        progressTag.addAttribute("currentProgress", current);
        progressTag.addAttribute("totalProgress", game.totalProgress);
        aExistingNode.addChild(progressTag);
    }

    public void serializeRoomsIntoNode(DTXmlNode aExistingNode) {
        // for each recent scene
        // serialize a scene node

        for (AEWorldStateScene scene : worldState.scenes.values()) {
            // Writes one "room" tag per scene known to the world state, with its playtime and
            // recorded elements.
            DTXmlTag roomTag = DTXmlTag.tagWithTagName("room");
            roomTag.addAttribute("name", scene.name);
            roomTag.addAttribute("playtimeMillis", scene.playtimeMillis);
            aExistingNode.addChild(roomTag);
            serializeScene(scene, roomTag);
        }

    }

    /**
     * Creates the root tag: version 1.4 written as "1.4", the game's creation date or the current
     * date when none is set, the current modification time and the total play and loading times.
     */
    public DTXmlNode serializeRootIntoDoc(DTXmlDocument aDoc) {

        DTXmlTag rootTag = DTXmlTag.tagWithTagName("savegame");
        rootTag.addAttribute("version",
            String.format(Locale.ENGLISH, "%1.1f", SAVE_GAME_VERSION));
        rootTag.addAttribute("created",
            AEXmlTools.DTEnsureString(game.creationDate, AEDate.formatSqliteDateFromNow()));
        rootTag.addAttribute("modified", AEDate.formatSqliteDatetimeFromNow());
        rootTag.addAttribute("totalPlaytimeMillis",
            worldState.totalPlaytimeMillis);
        rootTag.addAttribute("totalLoadingTimeMillis",
            worldState.totalLoadingTimeMillis);
        aDoc.addChild(rootTag);

        return rootTag;
    }

    /**
     * serializes the elements of a scene into a savegame node.
     *
     * @param aScene a scene to be used as reference
     * @param aParentNode
     */
    public void serializeScene(AEWorldStateScene aScene,
                               DTXmlNode aParentNode) {

        // Writes one "element" tag per recorded element, with its limbs as children.
        for (AEWorldStateSceneElement element : aScene.elements.values()) {
            DTXmlTag elementTag = DTXmlTag.tagWithTagName("element");
            elementTag.addAttribute("name", element.name);
            aParentNode.addChild(elementTag);
            serializeElement(element, elementTag);
        }
    }

    /**
     * Builds the whole savegame under one root in a fixed order of sections; player and play
     * protocol sections need a current scene and an attached savegame.
     */
    public void serializeSessionIntoSavegame(DTXmlDocument aDoc) {

        DTXmlNode rootNode = serializeRootIntoDoc(aDoc);
        serializeMetaIntoNode(rootNode);
        serializeConfigIntoNode(rootNode);
        serializeRoomsIntoNode(rootNode);
        serializeTasksIntoNode(rootNode);
        serializeBufferedActionsIntoNode(rootNode);
        serializePlayerIntoNode(rootNode);
        serializeInventoryIntoNode(rootNode);
        serializeProgressIntoNode(rootNode);
        serializePlayProtocolIntoNode(rootNode);
    }

    /**
     * Writes each spoken text as a "text" tag holding a text node.
     */
    public void serializeSpokenTextContext(List<String> aTextList, DTXmlNode aParentNode) {

        for (String text : aTextList) {
            DTXmlTag textTag = DTXmlTag.tagWithTagName("text");
            textTag.addChild(DTXmlText.nodeWithText(text));
            aParentNode.addChild(textTag);
        }
    }

    /**
     * Groups spoken texts by context key, one "context" tag per key.
     */
    public void serializeSpokenTextsIntoNode(DTXmlNode aExistingNode) {
        DTXmlTag spokenTextsTag = DTXmlTag.tagWithTagName("spokentexts");

        for (String key : worldState.spokenTexts.keySet()) {
            List texts = worldState.spokenTexts.get(key);
            DTXmlTag contextTag = DTXmlTag.tagWithTagName("context");
            contextTag.addAttribute("name", key);
            spokenTextsTag.addChild(contextTag);
            serializeSpokenTextContext(texts, contextTag);
        }

        aExistingNode.addChild(spokenTextsTag);
    }

    /**
     * Writes every task key and value as a "task" tag.
     */
    public void serializeTasksIntoNode(DTXmlNode aExistingNode) {

        DTXmlTag tasksTag = DTXmlTag.tagWithTagName("tasks");

        for (String key : worldState.tasks.keySet()) {

            String value = worldState.tasks.get(key);

            DTXmlTag subTag = DTXmlTag.tagWithTagName("task");
            subTag.addAttribute("key", key);
            subTag.addAttribute("value", value);
            tasksTag.addChild(subTag);
        }

        aExistingNode.addChild(tasksTag);
    }

    /**
     * Switches autopilots: the same instance is a no-op, the old one loses all observers, and the
     * new one forwards step, end, success and failure events to this session. Passing null leaves
     * the session without autopilot.
     */
    public void setAutopilot(AEAutopilot bot) {

        if (autopilot == bot) {
            return;
        }

        if (autopilot != null) {
            autopilot.OnWillExecute.unregisterObservers();
            autopilot.OnDidEnd.unregisterObservers();
            autopilot.OnDidSucceed.unregisterObservers();
            autopilot.OnDidFail.unregisterObservers();
        }

        autopilot = null;

        if (bot != null) {
            bot.OnWillExecute.registerObserver(new AEObserver<AESession>(this) {
                @Override
                void process(AESession session, Object subject) {
                    session.autopilotExecute((AEAutopilotCommand) subject);
                }
            });
            bot.OnDidEnd.registerObserver(new AEObserver<AESession>(this) {
                @Override
                void process(AESession s, Object o) {
                    s.autopilotEnded();
                }
            });
            bot.OnDidSucceed.registerObserver(new AEObserver<AESession>(this) {
                @Override
                void process(AESession session, Object subject) {
                    session.autopilotDidSucceed();
                }
            });
            bot.OnDidFail.registerObserver(new AEObserver<AESession>(this) {
                @Override
                void process(AESession session, Object subject) {
                    session.autopilotDidFail((String) subject);
                }
            });
            autopilot = bot;
        }
        setupAutopilotEnvironment();
    }

    /**
     * Must be called before draw does anything; it sets HUD visibility from the settings and the
     * title text.
     */
    public void setGame(AEGame game) {
        this.game = game;
        debugLine.setVisible(game.settings.showDebugImages);
        copyrightLine.setVisible(game.settings.showTitelAndCopyright);
        fpsLine.setVisible(game.settings.showDebugImages);
        titleLine.setVisible(game.settings.showTitelAndCopyright);
        playtimeLine.setVisible(game.settings.showPlaytime);
        progressLine.setVisible(game.settings.showProgress);
        titleLine.setString(game.formatSimpleTitleText());
    }

    public void setInventoryLock(AEPoint inventoryLock) {
        this.inventoryLock = inventoryLock;
    }

    /**
     * Normalized pixel perfect offset
     * @param offsetInPixel
     */
    @Deprecated
    public void setSceneOffset(AEPoint offsetInPixel) {
        // Forwards the offset to the current scene, which must exist.
        scene.setSceneOffset(offsetInPixel);
    }

    public void setScreenLock(AEPoint screenLock) {
        this.screenLock = screenLock;
    }

    /**
     * For an active autopilot, the map element is made permanently invisible unless the autopilot
     * runs in debug mode, and hidden; the inventory must contain "inventory-map".
     */
    public void setupAutopilotEnvironment() {

        if (autopilot == null || !autopilot.active) {
            return;
        }

        AEInventoryElement inventoryElement = inventory.findInventoryElementNamed(
                "inventory-map");
        inventoryElement.permanentInvisible = !autopilot.debug;
        inventory.handleElementWithName("inventory-map", false);
    }

    /**
     * Copies every saved buffered action into the world state, so it replays when its scene is
     * shown.
     */
    public void setupBufferedActionsUsingSavegame(AESavegame sv) {
        // restore buffered actions for scene elements in another scene
        for (AESavegameActionStub worldStateActionStub : sv.bufferedActions) {
            AEWorldStateActionStub stub = new AEWorldStateActionStub(worldStateActionStub.actionName,
                worldStateActionStub.contextName);
            worldState.addAction(stub);
        }
    }

    /**
     * Rebuilds inventory visibility: everything hidden, disk shown, saved items applied, map
     * hidden even if saved as visible, and the scroll offset reset to zero.
     */
    public void setupInventoryUsingList(List<AESavegameInventoryItem> savegameInventoryItems) {

        inventory.hideAllElements();
        inventory.handleElementWithName("inventory-disk", true);
        for (AESavegameInventoryItem item : savegameInventoryItems) {
            inventory.handleElementWithName(item.name, item.visible);
        }
        inventory.handleElementWithName("inventory-map", false);
        inventory.offset = AEPoint.zero();
    }

    /**
     * Applies saved angle and shape to each player limb that still exists, then position and
     * direction.
     */
    public void setupPlayerUsingSavegame(AESavegame sv) {

        // adjust player position, direction
        for (AESavegameLimb limb : sv.player.limbs) {
            AESceneElementLimb playerLimb = player.rootLimb.findLimbNamed(limb.name);
            if (playerLimb != null) {
                playerLimb.setAngle(limb.angle);
                playerLimb.changeToShape(limb.shape);
            }
        }

        if (player != null) {
            player.setLocation(sv.playerPos);
            player.turnToDirection(new AEDirection(sv.playerDir));
        }
    }

    /**
     * Records every saved progress key, then refreshes the progress display.
     */
    public void setupProgressUsingSavegame(AESavegame savegame) {

        for (String item : savegame.progress.list) {
            worldState.setProgressWithKey(item);
        }

        updateProgressView();
    }

    /**
     * Plays the track chosen for the current scene's music settings, starting at a random offset
     * between the default track's start and end offsets, with the default transition time for
     * fading out and in.
     */
    public void setupSceneMusic(AEScene scene) {

        AEScene currentScene = this.scene;
        AEMusicSettings bgmused = currentScene.settings.backgroundMusic;

        long milliseconds = DTTools.random(bgmused.defaultMusic.randomStartOffset,
                bgmused.defaultMusic.randomEndOffset);
        String aSoundName = findBackgroundMusicToPlayFrom(bgmused);
        musicController.playMusic(aSoundName, MusicController.DEFAULT_MUSIC_TRANSITION_DURATION_MS,
                MusicController.DEFAULT_MUSIC_TRANSITION_DURATION_MS, milliseconds);
    }

    /**
     * Applied after showScene, which had reset the offset to zero while hiding the previous scene.
     */
    public void setupSceneUsingSavegame(AESavegame savegame) {
        scene.setSceneOffset(savegame.sceneOffset);
    }

    /**
     * Fills the action with one center frame per 60 fps step between two centers; at least one
     * frame is made. 500 ms give 30 frames of 16 ms, 10 ms give one frame of 10 ms.
     */
    public void setupScreenSlideIntoAction(final AEActionItem action, AEPoint startCenter,
                                           AEPoint endCenter, float durationMillis) {
        List<AEPoint> intermediatePoints = new ArrayList<AEPoint>();
        float frameCount = Math.max(1.0f, FRAMES_PER_SECOND * (durationMillis / 1000.f));

        // distribute a 60fps animation with given speed
        long millisecondsPerFrame = (long) (durationMillis / frameCount);
        // The helper fills the list with the intermediate centers; each becomes a frame tagged
        // "scrollscene" for the current scene.
        DTTools.fillPointsInto(intermediatePoints, startCenter, endCenter, frameCount);

        for (AEPoint center : intermediatePoints) {
            AEActionFrame frame = new AEActionFrame(millisecondsPerFrame);
            frame.eventName = "scrollscene";
            AECenterSceneActionCommand aCommand = new AECenterSceneActionCommand();
            aCommand.sceneCenter = center;
            aCommand.delegate = this;
            aCommand.sceneName = scene.sceneName;
            frame.addCommand(aCommand);
            action.addFrame(frame);
        }

    }

    /**
     * A savegame version of 1.3 or later enables persistent progress; with 1.2, persistProgress is
     * false and updateProgressView leaves the progress text unchanged.
     */
    public void setupSessionUsingSavegame(AESavegame savegame) {
        game.creationDate = savegame.meta.creationDate;
        game.persistProgress = savegame.meta.currentVersion >= 1.3f;
    }

    public void setupTasksUsingSavegame(AESavegame savegame) {
        for (AESavegameTask task : savegame.tasks) {
            worldState.setTaskWithKey(task.key, task.value);
        }
    }

    /**
     * Walk area comes from the scene; barriers are rebuilt from scratch from every visible element
     * except the walker.
     */
    public void setupWalkpathGenerator(WalkpathGenerator generator, AEScene scene, String excludedElementName) {

        // sets up the accepted walking area
        TIMER.stop("setupWalkpathGenerator");
        generator.walkarea = scene.walkArea;
        generator.barrierAreas.clear();

        for (AESceneElement ent : scene.elements) {
            if (ent.name.equals(excludedElementName)) {
                continue;
            }
            if (ent.isHidden()) {
                continue;
            }
            ent.collectBarrierAreas(generator.barrierAreas);
        }
        TIMER.stop("setupWalkpathGenerator done.");
    }

    /**
     * Restores total times and recorded limb shapes per room; a room's playtime is set while its
     * limbs are restored, so rooms without limbs get no world-state entry here.
     */
    public void setupWorldStatesUsingSavegame(AESavegame sv) {

        worldState.totalPlaytimeMillis = sv.meta.totalPlaytimeMillis;
        worldState.totalLoadingTimeMillis = sv.meta.totalLoadingTimeMillis;

        for (AESavegameRoom room : sv.rooms) {
            for (AESavegameElement element : room.elements) {
                for (AESavegameLimb limb : element.limbs) {
                    AEWorldStateScene worldStateScene = worldState.withSceneNamed(room.name);
                    worldStateScene.playtimeMillis = room.playtimeMillis;
                    worldStateScene.setElement(element.name, limb.name, limb.shape);
                }
            }
        }
    }

    /**
     * Opens the default menu without menu name, option or owner.
     */
    public void showMenu() {
        showMenu(null, null, null);
    }

    /**
     * Any inventory selection is cleared before the navigation delegate shows the menu.
     */
    public void showMenu(String menu, String option, Object owner) {

        inventory.stopSelection();
        inventory.unselectElements();

        navigationDelegate.showMenu(menu, option, owner);
    }

    /**
     * Shows a scene and runs its "init" events.
     */
    public void showScene(String name) {
        showScene(name, "init");
    }

    /**
     * Switches to a scene in a fixed order: timers and animations frozen, old scene hidden, new
     * scene loaded and set, caches cleared, sound, inventory, offset and music set up, player
     * placed, initial actions queued, buffered actions replayed and finally the named events run.
     */
    public void showScene(String name, String eventName) {

        LOGGER.debug("Showing scene: " + name);
        // Holds the frame stack timers while loading; draw resumes them once this flag clears.
        loadingScene = true;
        animator.freeze();
        hideCurrentScene();
        setScene(loadScene(name));
        // Cached pixmaps of the previous scene are dropped on every switch.
        AEPixmapCache.instance().clear();
        LOGGER.info(AEPixmapCache.instance().toString());
        // New noises are grouped under the scene's name.
        soundController.currentGroupName = name;
        // The inventory visibility follows the scene's settings.
        inventory.setHidden(!scene.settings.shouldShowInventory);

        if (inventory.visible) {
            inventory.getBounds().size.getH();
        }

        alignScene();
        setupSceneMusic(scene);
        // Scene moves tell the speech bubble its speaker moved, so it follows scrolling.
        scene.onMove.registerObserver(new AEObserver<AESession>(this) {
            @Override
            void process(AESession client, Object subject) {
                speechBubble.speakerDidMove(null);
            }
        });
        alignPlayerInScene();
        // Initial actions are queued before buffered ones, so actions replayed from the world
        // state come after them.
        runInitialActions(scene);
        executeSilentBufferToFixUnexecutedActions();
        // Events run last, so their scripts see the scene with all initial and buffered states
        // applied.
        runInitialEvents(scene, eventName);
        animator.unfreeze();

        loadingScene = false;
    }

    public void showSceneWithRoomParams(AECommandParameterRoom parameter) {
        showScene(parameter.name, parameter.initialEventName);
    }

    /**
     * A null point fails the autopilot; otherwise a tap with identical start, drag and end points
     * runs through touchTap like a real one.
     */
    public void simulateAutopilotTouchAtPoint(AEPoint point) {

        if (point == null) {
            autopilot.fail();
            return;
        }

        LOGGER.info("simulateAutopilotTouchAtPoint: " + point);

        AETapEvent tap = new AETapEvent().withStartPoint(point).withDragPoint(
                point).withEndPoint(point);

        touchTap(tap);
    }

    public void startGame() {
    }

    /**
     * Forgets the swipe receiver so later moves and swipes scroll nothing until the next
     * touchDown.
     */
    public void stop() {
        swipeReceiver = null;
    }

    /**
     * Stops every queued action with effect "scene" unless the player owns it; the pause, scroll
     * and shake actions built here carry that effect.
     */
    public void stopLoopingActions(AEScene someScene) {
        List<AEActionItem> stop = new ArrayList<>();
        for (AEActionItem action : actionQueue.currentActions) {

            boolean a = ("scene".equals(action.effect));
            boolean b = (!(action.ownerElement != null &&
                    action.ownerElement.equals(player)));

            if (a && b) {
                stop.add(action);
            }
        }
        // done separately after actionList iteration
        for (AEActionItem action : stop) {
            actionQueue.stopAction(action);
        }

    }

    /**
     * Fades each noise of the named action to volume 0 in the current scene's sound group; without
     * an element nothing changes.
     */
    public void stopNoisesOfActionNamed(String actionName, AESceneElement element) {

        List<String> noises = new ArrayList<>();
        if (element != null) {
            collectNoisesOfActionNamed(actionName, element, noises);
        }

        for (String noise : noises) {
            soundController.volumeNoise(noise, 0, scene.sceneName);
        }
    }

    /**
     * Stops scene following and every queued action named "scroll".
     */
    public void stopsceneScrollActionIfPossible() {

        scene.unfollow();
        actionQueue.stopActionNamed("scroll");
    }

    /**
     * swipes on touchdown position (grabbing)
     *
     * @param tapArgs
     */
    public void swipe(AETapEvent tapArgs) {

        // Drags the swipe receiver horizontally by the drag distance added to the offset locked at
        // touchDown; ignored while a script runs, and the matching lock must be set.
        LOGGER.debug("swipe " + tapArgs);

        if (scriptRunner.isRunning()) {
            return;
        }

        double x = tapArgs.dragDistance.inPixels.getW();
        if (inventory.equals(swipeReceiver)) {

            AEPoint offset = getInventoryLock().shift(x, 0);
            AESize screenSize = screen.getSize();
            AEPoint offsetClamped = offset.clamp(
                    screenSize.getW() - inventory.getBounds().size.getW(), 0, 0, 0);

            inventory.setOffset(offsetClamped);
        }

        // scenes can't move vertically
        if (scene.equals(swipeReceiver)) {

            AEPoint pos = getScreenLock().shift(x, 0);
            setSceneOffset(pos);
        }
    }

    public void takeScreenshot(String filename) {
        if (DTTools.isDebugMode()) {
            AEUtils.format("{}.png", filename);
        }
    }

    /**
     * on touch down
     *
     * @param tapArgs
     */
    public void touchDown(AETapEvent tapArgs) {

        // The inventory receives the swipe when hit, otherwise the scene; its current offset is
        // locked as the base for later swipes.
        LOGGER.debug("touch down " + tapArgs);

        swipeReceiver = null;
        AEPoint point = tapArgs.device.start;

        if (inventory.isHitting(point)) {
            swipeReceiver = inventory;
            setInventoryLock(inventory.getOffset());
        } else {
            swipeReceiver = scene;
            setScreenLock(scene.getSceneOffset());

        }
    }

    /**
     * on touch tap
     *
     * @param tapArgs
     */
    public void touchTap(AETapEvent tapArgs) {

        // During a script, taps only show an hourglass icon; otherwise both points are floored to
        // whole pixels and resolved.
        LOGGER.debug("touch tap " + tapArgs);

        AEPoint endPoint = tapArgs.device.end;
        if (scriptRunner.isRunning()) {
            touchpoint.showIconType(AETouchpointTypes.TOUCHPOINT_SANDCLOCK, endPoint);
        } else {
            touchpoint.showAtPoint(endPoint);
            AEPoint startPoint = tapArgs.device.start;
            determineScriptStartingAt(startPoint.floor(),
                    endPoint.floor());
        }

    }

    /**
     * on touch up
     *
     * @param tapArgs
     */
    public void touchUp(AETapEvent tapArgs) {

        // Releases the inventory lock and always cancels fast forward with its icon.
        LOGGER.debug("touch up " + tapArgs);

        if (inventory.equals(swipeReceiver)) {
            setInventoryLock(null);
        }

        if (screen.equals(swipeReceiver)) {
            setScreenLock(null);
        }

        // cancel fastforward
        fastForward = false;
        touchpoint.setInfinity(false);
    }

    /**
     * build path with an action which has a constant duration.
     *
     * @param baseAction        action of any structure used to copy the frames and modify their coordinates only
     * @param walkAction        returned
     * @param walkpathAreaNodes the walkpath nodes used as the goal for walkAction
     *
     * @return the summed duration of the created frames
     */
    public long transferAction(AEActionItem baseAction, AEActionItem walkAction,
                               List<AEMutablePoint> walkpathAreaNodes) {
        // Rebuilds walkAction's frames by cycling through baseAction's frames and replacing each
        // next-position command with a set-position to the next path node, until every node is
        // used or 1000 frames exist. A base of 4 frames with one such command each and a 6-node
        // path gives 6 frames from base frames 0, 1, 2, 3, 0, 1.
        long i, pathIndex, frameIndex;
        AEActionFrame theFrame = null;
        AEMutablePoint aPoint = null;

        // Frame durations are divided by this factor: at 2, a 100 ms frame lasts 50 ms.
        float speedFactor = walkAction.speedfactor;
        long vagueDuration = 0;

        // reset actions old frame array
        walkAction.frames.clear();

        // precalc
        int nodeCount = walkpathAreaNodes.size(); // the count of the new frames
        // An empty path or a base action without frames leaves the walk action with no frames and
        // returns 0.
        if (nodeCount == 0) {
            return vagueDuration;
        }

        int frameCount = baseAction.frames.size(); // the count of the old frames
        if (frameCount == 0) {
            return vagueDuration;
        }

        pathIndex = 0; // loop index used for different frames
        frameIndex = 0; // loop index used for frames that repeat with modulo

        // for each walking node
        for (i = 0; i < (double) (1000); i += 1.0) {

            // get source frame
            aPoint = walkpathAreaNodes.get((int) pathIndex);
            // The modulo repeats the walk cycle as often as the path needs.
            theFrame = baseAction.frames.get((int) frameIndex % frameCount);

            // create a copy of the template frame with adjusted position
            AEActionFrame newFrame = new AEActionFrame(0);
            // Each new frame starts as a copy of the template frame.
            newFrame.assign(theFrame);

            newFrame.duration.from *= 1.0f / speedFactor;
            newFrame.duration.to *= 1.0f / speedFactor;

            // Only the lower bound of each frame's duration counts toward the returned estimate.
            vagueDuration += newFrame.duration.from;

            // A frame without next-position commands consumes no node, so a base action lacking
            // them produces frames until the 1000 frame limit.
            for (AECommonActionCommand cmd : newFrame.commands) {
                if (cmd instanceof AENextPositionActionCommand) {
                    AESetPositionActionCommand positionCommand = new AESetPositionActionCommand();
                    positionCommand.location = aPoint.toPoint();
                    positionCommand.ownerName = cmd.ownerName;
                    positionCommand.delegate = cmd.delegate;
                    positionCommand.setParentFrame(newFrame);
                    int idx = newFrame.commands.indexOf(cmd);
                    // The placeholder is replaced in place, keeping the command order of the
                    // frame.
                    newFrame.commands.set(idx, positionCommand);

                    // count up each time a position gets updated
                    pathIndex++;
                }
            }

            walkAction.addFrame(newFrame);
            frameIndex++;

            // Stops once the last node has been assigned.
            if (pathIndex >= nodeCount) {
                break;
            }
        }
        return vagueDuration;

    }

    /**
     * Drops the player reference; the next loadPlayer creates a new player.
     */
    public void unloadPlayer() {
        if (player != null) {
            player = null;
        }
    }

    /**
     * Sums the progress of every game match satisfied in the world state and shows it as a whole
     * percentage, e.g. 37 of 120 gives 30 %. Without persistent progress or with progress display
     * off the sum stays 0, and a 0 % result leaves the text as it was.
     */
    public void updateProgressView() {

        long currentProgress = 0;

        if (game.persistProgress && game.settings.showProgress) {
            currentProgress = 0;
            for (AEGameProgressMatch match : game.progress.values()) {
                boolean satisfied = worldState.isProgressMatching(match.key, match.value);
                if (satisfied) {
                    currentProgress += match.progress;
                }
            }
        }

        long percent = currentProgress * 100 / game.totalProgress;

        if (percent > 0) {
            progressLine.setString(game.persistProgress ? (percent + " %") : "");
        }
    }

    /**
     * Stores the number of progress keys and the game's total on the given savegame entry; null is
     * ignored.
     */
    public void updateSavegameProgress(AEGameSavegame savegame) {

        if (savegame != null) {
            savegame.currentProgress = worldState.progress.size();
            savegame.totalProgress = game.totalProgress;
        }
    }

// interface callbacks

    @Override
    public void willStartScript(Object client, AEEvent script) {
        // Saves before every named script except "init", then shows the gears and disables
        // inventory elements until didEndScript.
        if (script.name != null && !script.name.equals("init")) {
            saveSavegame();
        }

        gears.show();
        inventory.disableAllElements();
    }

}
