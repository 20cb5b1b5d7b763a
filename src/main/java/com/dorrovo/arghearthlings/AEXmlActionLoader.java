/*
 * Builds action definitions for one scene element from XML start-tag callbacks. didStartElement
 * dispatches on the tag name, reads attributes with defaults, and calls a parsing method that
 * returns the object for that tag. An action tag creates an action and stores it in the element's
 * action map. Frame tags expect the newest context entry to be that action, and command tags
 * expect it to be a frame, which they extend. Each command takes the delegate and the owner name
 * recorded by the last figure tag.
 */
package com.dorrovo.arghearthlings;

class AEXmlActionLoader extends AEXmlLoader {
    //region Constructors
    @SuppressWarnings("CopyConstructorMissesField")
    public AEXmlActionLoader(AESceneElement aOwnerElement, AEActionDispatching aProcessor) {
        super();
        sceneElement = aOwnerElement;
        dispatcher = aProcessor;
    }
    //endregion

    //region Fields
    private static final AELogger LOGGER = new AELogger(AEXmlActionLoader.class);

    private final AESceneElement sceneElement;
    private final AEActionDispatching dispatcher;

    /**
     * Set by a figure tag and copied into every command created after it; it stays null until a
     * figure tag is seen.
     */
    private String ownerName = null;
    //endregion

    //region Methods
    @Override
    public void didFinishParsing(AEXmlParser aXmlParser) {
        super.didFinishParsing(aXmlParser);
    }

    @Override
    public Object didStartElement(AEXmlParser aXmlParser, AEXmlContext aContext, String aName, AEXmlAttributes aAttrs) {
        // Figure tags are handled wherever they appear and only record the owner name.
        if (aName.equals("figure")) {
            String name = AEXmlTools.DTRequireStringFromDict(aAttrs, "name");
            return parsingFigure(name);
        } else {
            // Returns the element's action map as the context value, unless an interfaceelement
            // entry is open, in which case it returns null.
            if (aName.equals("actions")) {
                Object interfaceElement = aContext.restoreAnyObjectWithName("interfaceelement");
                if (interfaceElement == null) {
                    return sceneElement.actions;
                } else {
                    return null;
                }
            }
            // Child tags are handled only inside an actions entry and outside any interface entry;
            // other tags fall through to return null.
            Object actions = aContext.restoreAnyObjectWithName("actions");
            Object interfaceTag = aContext.restoreAnyObjectWithName("interface");
            if (actions != null && interfaceTag == null) {
                if (aName.equals("action")) {
                    Object actions2 = aContext.restoreAnyObjectWithName("actions");
                    if (actions2 != null) {
                        String name = AEXmlTools.DTRequireStringFromDict(aAttrs, "name");
                        // Optional attributes get fixed defaults: no until, no loop, not initial,
                        // speed factor 1.0, and empty finishWithAction, lifetime and idle. The
                        // effect defaults to null.
                        String until = AEXmlTools.DTEnsureStringFromDict(aAttrs, "until", "");
                        boolean looping = AEXmlTools.DTEnsureBoolFromDict(aAttrs, "loop", false);
                        boolean initial = AEXmlTools.DTEnsureBoolFromDict(aAttrs, "initial", false);
                        float speedFactor = AEXmlTools.DTEnsureFloatFromDict(aAttrs, "speedfactor", 1.0f);
                        String finishWithAction = AEXmlTools.DTEnsureStringFromDict(aAttrs, "finishWithAction", "");
                        String lifetime = AEXmlTools.DTEnsureStringFromDict(aAttrs, "lifetime", "");
                        String idle = AEXmlTools.DTEnsureStringFromDict(aAttrs, "idle", "");
                        String effect = AEXmlTools.DTEnsureStringFromDict(aAttrs, "effect", null);
                        return parsingAction(name, until, looping, initial, speedFactor, finishWithAction, lifetime,
                                idle, effect);
                    }
                } else if (aName.equals("include")) {
                    String actionName = AEXmlTools.DTRequireStringFromDict(aAttrs, "action");
                    // Without a repeat attribute the source action is included once.
                    long repeat = AEXmlTools.DTEnsureLongFromDict(aAttrs, "repeat", 1L);
                    return parsingInclude(aContext, actionName, repeat);
                } else if (aName.equals("frame")) {
                    // A frame with no pause attribute gets "0", a null noise and event name, and
                    // volume 1.0.
                    String pause = AEXmlTools.DTEnsureStringFromDict(aAttrs, "pause", "0");
                    String noise = AEXmlTools.DTEnsureStringFromDict(aAttrs, "noise", null);
                    float volume = AEXmlTools.DTEnsureFloatFromDict(aAttrs, "volume", 1.0f);
                    String eventName = AEXmlTools.DTEnsureStringFromDict(aAttrs, "eventName", null);
                    return parsingFrame(aContext, pause, noise, volume, eventName);
                } else if (aName.equals("setstate")) {
                    String state = AEXmlTools.DTEnsureStringFromDict(aAttrs, "state", "");
                    String part = AEXmlTools.DTRequireStringFromDict(aAttrs, "part");
                    return parsingSetState(aContext, state, part);
                } else if (aName.equals("setopacity")) {
                    String opacity = AEXmlTools.DTRequireStringFromDict(aAttrs, "opacity");
                    String part = AEXmlTools.DTRequireStringFromDict(aAttrs, "part");
                    return parsingSetOpacity(aContext, opacity, part);
                } else if (aName.equals("setzoom")) {
                    String zoom = AEXmlTools.DTRequireStringFromDict(aAttrs, "zoom");
                    return parsingSetZoom(aContext, zoom);
                } else if (aName.equals("setposition")) {
                    // Missing dx, dy, x or y each default to 0, so a bare tag gives a zero shift
                    // and the location (0,0).
                    float dx = AEXmlTools.DTEnsureFloatFromDict(aAttrs, "dx", 0.0f);
                    float dy = AEXmlTools.DTEnsureFloatFromDict(aAttrs, "dy", 0.0f);
                    AEPoint shift = new AEPoint(dx, dy);
                    float x = AEXmlTools.DTEnsureFloatFromDict(aAttrs, "x", 0.0f);
                    float y = AEXmlTools.DTEnsureFloatFromDict(aAttrs, "y", 0.0f);
                    AEPoint location = new AEPoint(x, y);
                    boolean keepDirection = AEXmlTools.DTEnsureBoolFromDict(aAttrs, "keepdirection", false);
                    return parsingSetPosition(aContext, shift, location, keepDirection);
                } else if (aName.equals("setangle")) {
                    String part = AEXmlTools.DTRequireStringFromDict(aAttrs, "part");
                    String angle = AEXmlTools.DTRequireStringFromDict(aAttrs, "angle");
                    return parsingSetAngle(aContext, part, angle);
                } else if (aName.equals("nextposition")) {
                    return parsingNextPosition(aContext);
                }
            }
        }

        return null;
    }

    /**
     * Copies each frame of the source action onto the end of the target. The copy's duration is
     * scaled by the product of both speed factors, so with 2.0 and 0.5 the factor is 1.0. Each
     * copy's parentAction is pointed at the target. Any entry that is not a frame throws.
     */
    public void fillAction(AEActionItem aAction, AEActionItem aSourceAction) {
        for(Object item : aSourceAction.frames) {
            if (!(item instanceof AEActionFrame)) {
                throw new AENotImplementedException();
            }
            AEActionFrame frame = new AEActionFrame((AEActionFrame)item);
            frame.duration = IntRange.newIntRangeWithRange(frame.duration, aSourceAction.speedfactor * aAction.speedfactor);
            frame.parentAction = aAction;
            aAction.frames.add(frame);
        }
    }

    /**
     * Builds the action from the parsed attributes and stores it in the element's map by name,
     * replacing any earlier action of that name. Because of that store, later include tags can
     * find it.
     */
    public Object parsingAction(String aName, String aUntil, boolean aLooping, boolean aInitial, float aSpeedfactor,
                                String aFinishWithAction, String aLifetime, String aIdle, String aEffect) {
        // The idle range is parsed without speed scaling.
        IntRange idleCountdown = IntRange.newIntRange(aIdle, 1.0);
        AEActionItem action = new AEActionItem();
        action.ownerElement = sceneElement;
        action.actionItemProcessor = dispatcher;
        action.name = aName;
        action.speedfactor = aSpeedfactor;
        action.finishWithAction = aFinishWithAction;
        action.until = aUntil;
        action.initial = aInitial;
        action.idleCountdown.range = idleCountdown;
        action.looping = aLooping;
        action.effect = aEffect;
        // The second argument is true only for a looping action with an empty until.
        action.setPriorityByLifetime(aLifetime, aLooping && aUntil.equals(""));

        sceneElement.actions.put(aName, action);

        return action;
    }

    public Object parsingFigure(String aObjectName) {
        ownerName = aObjectName;
        return null;
    }

    /**
     * The newest context entry must be the action, or the check or the cast fails. The pause text
     * becomes a duration scaled by that action's speed factor. A noise command is attached only
     * when a noise name is given and is not empty.
     */
    public Object parsingFrame(AEXmlContext aContext, String aPause, String aNoise, float aVolume, String aEventName) {
        AEActionItem action = (AEActionItem) AEXmlTools.DTRequireObject(aContext.restoreLastObject(), "action");
        IntRange duration = IntRange.newIntRange(aPause, action.speedfactor);
        AEActionFrame frame = new AEActionFrame(duration);
        frame.eventName = aEventName;
        action.addFrame(frame);
        if (aNoise != null && !aNoise.isEmpty())  {
            AENoiseActionCommand command = new AENoiseActionCommand();
            command.ownerName = ownerName;
            command.delegate = dispatcher;
            command.noise = aNoise;
            command.basevolume = aVolume;
            frame.addCommand(command);
        }

        return frame;
    }

    /**
     * Works only when the newest context entry is an action; otherwise it changes nothing. The
     * source must already have been parsed in this element, or it throws with both names in the
     * message. A repeat of 0 or less adds no frames.
     */
    public Object parsingInclude(AEXmlContext aContext, String aActionName, long aRepeats) {
        Object tag = aContext.restoreLastObject();
        if (tag instanceof AEActionItem) {
            AEActionItem targetAction = (AEActionItem)tag;
            AEActionItem sourceAction = sceneElement.actions.get(aActionName);
            if (sourceAction == null) {
                String description = AEUtils.format("Missing action named '{}' for inclusion into '{}'.",
                        aActionName, targetAction.name);
                throw new AENotImplementedException(description);
            }
            for(long repeat = 0; repeat < aRepeats; repeat++) {
                fillAction(targetAction, sourceAction);
            }

            return null;
        }
        return null;
    }

    /**
     * Adds a command with no parameters to the current frame; the cast assumes the newest context
     * entry is a frame.
     */
    public Object parsingNextPosition(AEXmlContext aContext) {
        final AEActionFrame frame = (AEActionFrame)aContext.restoreLastObject();
        AENextPositionActionCommand command = new AENextPositionActionCommand();
        command.delegate = dispatcher;
        command.ownerName = ownerName;
        frame.addCommand(command);
        return command;
    }

    /**
     * Float.valueOf throws NumberFormatException for text that is not a number. "90" gives the
     * absolute command and "-15" the delta command with -15.
     */
    public Object parsingSetAngle(AEXmlContext aContext, String aPart, String aAngle) {
        float angle = Float.valueOf(aAngle);
        boolean positive = aAngle.contains("+") ? true : false;
        boolean negative = aAngle.contains("-") ? true : false;
        AEActionFrame frame = (AEActionFrame)aContext.restoreLastObject();
        AESetAngleActionCommand command;
        // a signed value is a relative change
        if (!(positive || negative)) {
            command = new AESetAngleActionCommand();
        } else {
            command = new AESetAngleDeltaActionCommand();
        }
        command.delegate = dispatcher;
        command.ownerName = ownerName;
        command.part = aPart;
        command.angle = angle;

        frame.addCommand(command);
        return command;
    }

    /**
     * The opacity stays as the raw attribute text; it is not parsed here.
     */
    public Object parsingSetOpacity(AEXmlContext aContext, String aOpacity, String aPart) {
        AEActionFrame frame = (AEActionFrame)aContext.restoreLastObject();
        AESetOpacityActionCommand command = new AESetOpacityActionCommand();
        command.delegate = dispatcher;
        command.ownerName = ownerName;
        command.opacity = aOpacity;
        command.part = aPart;

        frame.addCommand(command);

        return command;
    }

    /**
     * Both the shift and the location are doubled, so dx 3 becomes 6.
     */
    public Object parsingSetPosition(AEXmlContext aContext, AEPoint aShift, AEPoint aPoint, boolean aKeepDirection) {
        AEActionFrame frame = (AEActionFrame)aContext.restoreLastObject();
        AESetPositionActionCommand command = new AESetPositionActionCommand();
        command.delegate = dispatcher;
        command.ownerName = ownerName;
        command.shift = aShift.multiply(2.0);
        command.location = aPoint.multiply(2.0);
        command.keepDirection = aKeepDirection;

        frame.addCommand(command);

        return command;
    }

    /**
     * The command takes its priority from the frame's parent action, so the frame must already be
     * linked to an action.
     */
    public Object parsingSetState(AEXmlContext aContext, String aState, String aPart) {
        AEActionFrame frame = (AEActionFrame)aContext.restoreLastObject();
        AEActionItem action = frame.parentAction;
        AESetStateActionCommand command = new AESetStateActionCommand();
        command.delegate = dispatcher;
        command.ownerName = ownerName;
        command.state = aState;
        command.part = aPart;
        command.priority = action.priority;

        frame.addCommand(command);

        return command;
    }

    /**
     * Parses the zoom the same way as angles: an unsigned value makes the absolute command, and
     * text with a sign makes the delta command.
     */
    public Object parsingSetZoom(AEXmlContext aContext, String aZoom) {
        float zoom = Float.valueOf(aZoom);
        boolean positive = aZoom.contains("+") ? true : false;
        boolean negative = aZoom.contains("-") ? true : false;
        AEActionFrame frame = (AEActionFrame)aContext.restoreLastObject();
        AESetZoomActionCommand command;
        // a signed value is a relative change
        if (!(positive || negative)) {
            command = new AESetZoomActionCommand();
        } else {
            command = new AESetZoomDeltaActionCommand();
        }
        command.delegate = dispatcher;
        command.ownerName = ownerName;
        command.zoom = zoom;

        frame.addCommand(command);
        return command;
    }


    //endregion
}
