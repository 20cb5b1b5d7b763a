/*
 * Builds the event and template list for a scene element from event XML. didStartElement sends
 * each tag to a parse method, which finds its parent on the AEXmlContext and attaches a new event,
 * template, command, condition or parameter to it. Events and templates go into the list given to
 * withEvents, commands go into statement containers, and parameters go onto the nearest run
 * action. When parsing ends, each include statement that was found is replaced by clones of the
 * named template's statements, and the templates are then dropped from the list. withEvents must
 * be called before parsing, because the finish step reads that list.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

public class AEXmlEventLoader extends AEXmlLoader {

    private static final AELogger LOGGER = new AELogger(AEXmlEventLoader.class);
    /**
     * Holds the caller's own list reference, not a copy, so the caller sees every event and
     * template appended here and the templates removed in didFinishParsing. It stays null until
     * withEvents is called.
     */
    private List<AEEvent> events;

    /**
     * A null owner is passed on; parseEvent casts the owner, and casting null gives null, so
     * events built this way have no parent scene element.
     */
    public AEXmlEventLoader() {
        this(null);
    }

    public AEXmlEventLoader(Object owner) {
        super(owner);
    }

    /**
     * Collects the templates first and removes them with one removeAll call. Removing entries
     * while the for-each loop walks the list would throw ConcurrentModificationException for the
     * standard list types. The loop variable is typed AEStatementContainer because templates and
     * events share this list.
     */
    void clearAllTemplates() {
        List<AETemplate> templates = new ArrayList<AETemplate>();

        for (AEStatementContainer statementContainer : this.events) {
            if (statementContainer instanceof AETemplate) {
                templates.add((AETemplate) statementContainer);
            }
        }

        this.events.removeAll(templates);
    }
    
    /**
     * Order matters: includes are expanded while the templates are still in the events list,
     * because findTemplateNamed searches that list. Clearing the templates first would make every
     * include fail with a RuntimeException.
     */
    @Override
    public void didFinishParsing(AEXmlParser parser) {
        super.didFinishParsing(parser);
        lookupAllTemplates();
        clearAllTemplates();
    }

    @Override
    public Object didStartElement(AEXmlParser parser, AEXmlContext context, String elementName, AEXmlAttributes attributes) {
 
       // The events tag yields the list that children are attached to; parseTemplate later fetches
       // it again by the name "events".
       if (elementName.equals("events")) {
            return parseEvents(context);
           
        } else if (context.restoreAnyObjectWithName("events") == null ) {
            return null;
            
        } else if (elementName.equals("event")) {
            
            // The with attribute is optional and defaults to an empty string, while name is
            // required.
            return parseEvent(AEXmlTools.DTEnsureStringFromDict(attributes, "with", ""),
                    AEXmlTools.DTRequireStringFromDict(attributes, "name"),
                    context);
            
        } else if (elementName.equals("template")) {
            
            return parseTemplate(AEXmlTools.DTRequireStringFromDict(attributes, "name"), context);
            
        } else if (elementName.equals("include")) {
            
            return parseInclude(context, AEXmlTools.DTRequireStringFromDict(attributes, "template"));
            
        } else if (elementName.equals("object")) {
            
            return parseObject(context, AEXmlTools.DTRequireStringFromDict(attributes, "name"));
            
        } else if (elementName.equals("status")) {
            
            // A status tag always throws, because parseStatus rejects it as a misspelling of
            // state.
            return parseStatus(true);
            
        } else if (elementName.equals("state")) {
            
            return parseState(context, AEXmlTools.DTRequireStringFromDict(attributes, "name"));
            
        } else if (elementName.equals("runaction")) {
            
            return parseRunaction(context,
                    AEXmlTools.DTEnsureStringFromDict(attributes, "context", ""),
                    AEXmlTools.DTRequireStringFromDict(attributes, "name"));
            
        } else if (elementName.equals("runevent")) {
            
            // Unlike runaction, whose context defaults to an empty string, runevent requires its
            // context attribute.
            return parseRunEvent(context,
                    AEXmlTools.DTRequireStringFromDict(attributes, "context"),
                    AEXmlTools.DTRequireStringFromDict(attributes, "name"),
                    AEXmlTools.DTEnsureStringFromDict(attributes, "with", ""));
            
        } else if (elementName.equals("pause")) {
            
            return parsePause(context,
                    AEXmlTools.DTRequireLongFromDict(attributes, "duration"));
            
        } else if (elementName.equals("scrollscene")) {
            
            // Every coordinate and the duration default to 0, so a bare scrollscene tag scrolls
            // from (0,0) to (0,0) with duration 0. shakescene below requires all of its attributes
            // instead.
            return parseScrollScene(context,
                    new AEPoint(AEXmlTools.DTEnsureLongFromDict(attributes, "fromx", 0L),
                    AEXmlTools.DTEnsureLongFromDict(attributes, "fromy", 0L)),
                    new AEPoint(AEXmlTools.DTEnsureLongFromDict(attributes, "tox", 0L),
                    AEXmlTools.DTEnsureLongFromDict(attributes, "toy", 0L)),
                    AEXmlTools.DTEnsureLongFromDict(attributes, "duration", 0L));
            
        } else if (elementName.equals("shakescene")) {
            
            return parseShakeScene(context,
                    new AEPoint(AEXmlTools.DTRequireLongFromDict(attributes, "fromx"),
                    AEXmlTools.DTRequireLongFromDict(attributes, "fromy")),
                    new AEPoint(AEXmlTools.DTRequireLongFromDict(attributes, "tox"),
                    AEXmlTools.DTRequireLongFromDict(attributes, "toy")),
                    AEXmlTools.DTRequireLongFromDict(attributes, "duration"),
                    AEXmlTools.DTRequireLongFromDict(attributes, "intensity"));

        } else if (elementName.equals("settask")) {
            
            // A settask without a value attribute stores the string "true".
            return parseSetTask(context, 
                AEXmlTools.DTRequireStringFromDict(attributes, "key"),
                AEXmlTools.DTEnsureStringFromDict(attributes, "value", "true"));
            
        } else if (elementName.equals("stopaction")) {

            return parseStopAction(context,
                    AEXmlTools.DTRequireStringFromDict(attributes, "context"),
                    AEXmlTools.DTRequireStringFromDict(attributes, "name"));

        } else if (elementName.equals("runmusic")) {
            
            return parseRunMusic(context,
                    AEXmlTools.DTRequireStringFromDict(attributes, "res"),
                    AEXmlTools.DTEnsureLongFromDict(attributes, "fadeout", 0L),
                    AEXmlTools.DTEnsureLongFromDict(attributes, "fadein", 0L));

        } else if (elementName.equals("say")) {
            
            // When no context attribute is given, the say action is assigned to "player".
            return parseSay(context, AEXmlTools.DTEnsureStringFromDict(attributes, "context", "player"));
            
        } else if (elementName.equals("text")) { 
             
            return parseText(context);

        } else if (elementName.equals("destination")) { 

            return parseDestination(context,
                    AEXmlTools.DTEnsureStringFromDict(attributes, "name", ""),
                    new AEPoint(AEXmlTools.DTRequireLongFromDict(attributes, "x"),
                    AEXmlTools.DTRequireLongFromDict(attributes, "y")));

        } else if (elementName.equals("direction")) { 

            return parseDirection(context, new AEDirection(AEXmlTools.DTRequireStringFromDict(attributes, "direction")));

        } else if (elementName.equals("room")) { 

            // The room's initial event name defaults to "init".
            return parseRoom(context,
                    AEXmlTools.DTRequireStringFromDict(attributes, "name"),
                    AEXmlTools.DTEnsureStringFromDict(attributes, "event", "init"));
            
        } else if (elementName.equals("progress")) { 

            return parseProgress(context, AEXmlTools.DTRequireStringFromDict(attributes, "key"));

        } else if (elementName.equals("inventory")) {

            // Inventory is accepted in two places: anywhere below an object that the context knows
            // by the name "item", or directly inside a run action. Anywhere else it is ignored and
            // null is returned.
            if (context.restoreAnyObjectWithName("item") != null) {
                return parseInventory(context,
                        AEXmlTools.DTRequireStringFromDict(attributes, "action"),
                        AEXmlTools.DTRequireStringFromDict(attributes, "object"));
            } else if (context.restoreLastObject() instanceof AECommandRunAction) {
                return parseInventory(context,
                        AEXmlTools.DTRequireStringFromDict(attributes, "action"),
                        AEXmlTools.DTRequireStringFromDict(attributes, "object"));
            } else {
                return null;
            }

        } else if (elementName.equals("abort")) { 

            return parseAbort(context);

        } else if (elementName.equals("game")) {

            return parseGame(context,
                    AEXmlTools.DTEnsureStringFromDict(attributes, "savegame", ""),
                    AEXmlTools.DTEnsureStringFromDict(attributes, "autopilot", ""),
                    AEXmlTools.DTEnsureStringFromDict(attributes, "pause", ""));

        } else if (elementName.equals("log")) { 

            return parseLog(context);
            
        } else if (elementName.equals("defaultstate")) { 

            return parseDefaultstate(context,
                    AEXmlTools.DTRequireStringFromDict(attributes, "context"),
                    AEXmlTools.DTRequireStringFromDict(attributes, "limb"),
                    AEXmlTools.DTRequireStringFromDict(attributes, "shape"));

        } else if (elementName.equals("endgame")) { 

            // The option attribute is optional and defaults to an empty string; menu is required.
            return parseEndGame(context,
                    AEXmlTools.DTRequireStringFromDict(attributes, "menu"),
                    AEXmlTools.DTEnsureStringFromDict(attributes, "option", ""));

        } else {
            
            // Unknown tag...
            return null;
        }
    }

    /**
     * Returns the first template whose name matches by a linear scan, skipping events. It returns
     * null when none matches, which replaceIncludeTemplate turns into an exception.
     */
    public AETemplate findTemplateNamed(String name, List<AEStatementContainer> containers) {
        for (AEStatementContainer aContainer : containers) {
            if (aContainer instanceof AETemplate) {
                AETemplate aTemplate = (AETemplate) aContainer;
                if (aTemplate.name.equals(name)) {
                    return aTemplate;
                }
            }
        }
        return null;
    }

    /**
     * Expands includes only when scanTemplateIncludes found at least one, so files without
     * includes skip the replacement pass.
     */
    void lookupAllTemplates() {
        List<AEIncludeTemplateStatement> includes = new ArrayList<AEIncludeTemplateStatement>();
        
        if(scanTemplateIncludes(this.events, includes)) {
            replaceListOfTemplateIncludes(includes, this.events);        
        }

    }

     /**
      * An abort is only accepted below a state condition and is added to the nearest one. Anywhere
      * else it is dropped and null is returned.
      */
     public Object parseAbort(AEXmlContext context) {
        Object parentNode = context.restoreLastObjectWithClass(AEStatementCondition.class);

        if (parentNode instanceof AEStatementCondition) {
            AEStatementCondition aCondition = (AEStatementCondition) parentNode;
            AECommandAbort command = new AECommandAbort();
            aCondition.addStatement(command);
            return command;
        } else {

            return null;
        }
    }
    
    /**
     * Creates a run action named "defaultstate" in the nearest statement container and attaches
     * the context, limb and shape as one parameter. It returns the parameter, not the action.
     * parseRunaction throws when there is no container.
     */
    public Object parseDefaultstate(AEXmlContext context, String scontext, String limb, String shape) {
        AECommandRunAction parentNode = parseRunaction(context, scontext, "defaultstate");
        AECommandParameterDefaultState param = new AECommandParameterDefaultState();
        param.context = scontext;
        param.limb = limb;
        param.shape = shape;
        parentNode.addParameter(param);
        return param;
    }

    /**
     * Attaches a destination to the nearest run action, or returns null if there is none. The
     * point is scaled by 2.0 before it is stored, so position does not hold the raw x and y values
     * from the XML.
     */
    public Object parseDestination(AEXmlContext context, String name, AEPoint destination) {
        Object parentNode = context.restoreLastObjectWithClass(AECommandRunAction.class);
        if (parentNode instanceof AECommandRunAction) {
            AECommandRunAction command = (AECommandRunAction) parentNode;
            AECommandParameterDestination param = new AECommandParameterDestination();
            param.name = name;

            // FIXME: this is unexpected mulitply operation, put in preprocessing step
            destination = destination.multiply(2.0);

            param.position = destination;

            command.addParameter(param);

            return param;
        } else {

            return null;
        }
    }

    /**
     * Attaches the direction to the nearest run action; without one, the tag is ignored.
     */
    public Object parseDirection(AEXmlContext context, AEDirection direction) {
        Object parentNode = context.restoreLastObjectWithClass(AECommandRunAction.class);
        if (parentNode instanceof AECommandRunAction) {
            AECommandRunAction command = (AECommandRunAction) parentNode;
            AECommandParameterDirection param = new AECommandParameterDirection();
            param.direction = direction;
            command.addParameter(param);
            return param;
        } else {

            return null;
        }
    }

    /**
     * Needs the immediate last context object to be a statement container. Any other parent raises
     * AENotImplementedException rather than being ignored.
     */
    public Object parseEndGame(AEXmlContext context, String menu, String option) {
        Object parentNode = context.restoreLastObject();

        if (parentNode instanceof AEStatementContainer) {
            AEStatementContainer aStatementContainer = (AEStatementContainer) parentNode;
            AECommandEndGame command = new AECommandEndGame(menu, option);
            aStatementContainer.addStatement(command);
            return command;
        } else {

            throw  new AENotImplementedException();
        }
    }

    /**
     * Appends a new event to the nearest List on the context, normally the one returned for the
     * events tag. It returns null when no list is present.
     */
    public Object parseEvent(String with, String name, AEXmlContext context) {
        Object parentNode = context.restoreLastObjectWithClass(List.class);

        if (parentNode instanceof List
                ) {
            // The list is assumed to hold events, although parseTemplate puts templates into the
            // same list.
            List<AEEvent> array = (ArrayList<AEEvent>) parentNode;
            AEEvent event = new AEEvent();
            event.name = name;
            event.with = with;
            // The owner must be an AESceneElementStateChecking or null; any other owner type
            // throws ClassCastException here.
            event.parentSceneElement = (AESceneElementStateChecking)getOwner();

            array.add(event);
            return event;
        } else {

            return null;
        }
    }

    /**
     * Reuses an enclosing list if one is already on the context, so nested events tags share it.
     * Otherwise it falls back to the list set by withEvents.
     */
    public Object parseEvents(AEXmlContext context) {
        Object parentNode = context.restoreLastObjectWithClass(List.class);

        if (parentNode instanceof List) {
            return parentNode;
        } else {

            return this.events;
        }
    }

    /**
     * Attaches game settings to the nearest run action. Attributes that are missing arrive as
     * empty strings.
     */
    public Object parseGame(AEXmlContext context, String savegame, String autopilot, String pause) {
        Object parentNode = context.restoreLastObjectWithClass(AECommandRunAction.class);
        if (parentNode instanceof AECommandRunAction) {
            AECommandRunAction command = (AECommandRunAction) parentNode;
            AECommandParameterGame param = new AECommandParameterGame();
            param.savegame = savegame;
            param.autopilot = autopilot;
            param.pause = pause;

            command.addParameter(param);

            return param;
        } else {

            return null;
        }
    }

    /**
     * Adds a placeholder include statement to the immediate parent container and throws if the
     * parent is anything else. It returns null, so nothing inside the include tag can attach to
     * it. The statement is replaced by template clones in didFinishParsing.
     */
    public Object parseInclude(AEXmlContext context, String template) {
        Object parentNode =  context.restoreLastObject();

        if (parentNode instanceof AEStatementContainer) {
            AEStatementContainer statementContainer = (AEStatementContainer) parentNode;

            AEIncludeTemplateStatement command = new AEIncludeTemplateStatement(template);

            statementContainer.addStatement(command);
            
        } else {
            
            throw new RuntimeException(AEUtils.format("Failed to include template named '{}'.",
                    template));
        }

        return null;
    }

    /**
     * Attaches an inventory change to the nearest run action, or returns null if there is none.
     */
    public Object parseInventory(AEXmlContext context, String action, String object) {
        Object parentNode = context.restoreLastObjectWithClass(AECommandRunAction.class);

        if (parentNode instanceof AECommandRunAction) {
            AECommandRunAction command = (AECommandRunAction) parentNode;
            AECommandParameterInventory param = new AECommandParameterInventory();

            // The older action names are still accepted: "visible" is logged and stored as "show",
            // and "invisible" is logged and stored as "hide". Other values pass through unchanged.
            if ("visible".equals(action)) {
                LOGGER.info(AEUtils.format("Inventory action named '{}' is deprecated.", action));
                action = "show";
            }

            if ("invisible".equals(action)) {
                LOGGER.info(AEUtils.format("Inventory action named '{}' is deprecated.", action));
                action = "hide";
            }

            param.action = action;
            param.object = object;

            command.addParameter(param);

            return param;
        } else {

            return null;
        }
    }

    /**
     * Attaches an empty log parameter to the nearest run action; without one, the tag yields null.
     */
    public Object parseLog(AEXmlContext context) {
        Object parentNode = context.restoreLastObjectWithClass(AECommandRunAction.class);

        if (parentNode instanceof AECommandRunAction) {
            AECommandRunAction command = (AECommandRunAction) parentNode;
            AECommandParameterLog aParam = new AECommandParameterLog();
            command.addParameter(aParam);
            return aParam;
        } else {

            return null;
        }
    }

    /**
     * Only acts inside an events list. The object command goes into the nearest statement
     * container, which may be an event, a template or a state condition. If there is no list, or
     * no container above the list, it returns null and logs an error in the second case.
     */
    public Object parseObject(AEXmlContext context, String name) {
        Object parentNode = context.restoreLastObjectWithClass(List.class);

        if (parentNode!=null) {
            Object grandParentNode = context.restoreLastObjectWithClass(AEStatementContainer.class);

            if (grandParentNode instanceof AEStatementContainer) {
                AEStatementContainer aStatementContainer = (AEStatementContainer) grandParentNode;
                AECommandObject command = new AECommandObject(name);
                aStatementContainer.addStatement(command);
                return command;
            } else {
                LOGGER.error(AEUtils.format("Unexpected event {}'' detected.", grandParentNode));
            }
        } else {

            return null;
        }
        return null;
    }


    /**
     * Pause, progress, run-event and set-task all check only the immediate last context object,
     * not the nearest container of that class. They throw a RuntimeException when that object is
     * not a statement container.
     */
    public Object parsePause(AEXmlContext context, long duration) {
        Object parentNode = context.restoreLastObject();

        if (parentNode instanceof AEStatementContainer) {
            AEStatementContainer aStatementContainer = (AEStatementContainer) parentNode;
            AECommandPause command = new AECommandPause(duration);
            command.ownerElement = getOwner();
            aStatementContainer.addStatement(command);
            return command;
        } else {
            throw new RuntimeException("parsePause");
        }
    }

    public Object parseProgress(AEXmlContext context, String key) {
        Object parentNode = context.restoreLastObject();

        if (parentNode instanceof AEStatementContainer) {
            AEStatementContainer aStatementContainer = (AEStatementContainer) parentNode;
            AECommandProgress command = new AECommandProgress(key);
            command.ownerElement = getOwner();
            aStatementContainer.addStatement(command);
            return command;
        } else {
            throw new RuntimeException(AEUtils.format("parseProgress"));
        }
    }

    /**
     * Attaches the target room and the name of the event to start there to the nearest run action.
     */
    public Object parseRoom(AEXmlContext context, String name, String evt) {
        Object parentNode = context.restoreLastObjectWithClass(AECommandRunAction.class);

        if (parentNode instanceof AECommandRunAction) {
            AECommandRunAction command = (AECommandRunAction) parentNode;
            AECommandParameterRoom param = new AECommandParameterRoom();
            param.name = name;
            param.initialEventName = evt;
            command.addParameter(param);
            return param;
        } else {

            return null;
        }
    }

    /**
     * The with value is passed to the command and defaults to an empty string in didStartElement.
     */
    public Object parseRunEvent(AEXmlContext context, String contextName, String name, String with) {
        Object parentNode = context.restoreLastObject();

        if (parentNode instanceof AEStatementContainer) {
            AEStatementContainer aStatementContainer = (AEStatementContainer) parentNode;
            AECommandRunEvent command = new AECommandRunEvent(name, contextName, with);
            aStatementContainer.addStatement(command);
            return command;
        } else {
            throw new RuntimeException(AEUtils.format("parseRunEvent"));
        }
    }

    /**
     * Unlike pause or set-task, this returns null instead of throwing when the immediate parent is
     * not a statement container.
     */
    public Object parseRunMusic(AEXmlContext context, String res, long fadeout, long fadein) {
        Object parentNode = context.restoreLastObject();

        if (parentNode instanceof AEStatementContainer) {
            AEStatementContainer aStatementContainer = (AEStatementContainer) parentNode;
            AECommandRunMusic command = new AECommandRunMusic();
            command.ownerElement = getOwner();
            command.res = res;
            command.fadeout = fadeout;
            command.fadein = fadein;
            aStatementContainer.addStatement(command);
            return command;
        } else {

            return null;
        }
    }

    /**
     * Looks up the nearest statement container of any depth, builds the action, records the
     * loader's owner on it and appends it. It throws when no container exists, and
     * parseDefaultstate and parseSay rely on that check.
     */
    public AECommandRunAction parseRunaction(AEXmlContext context, String contextName, String name) {
        Object parentNode = context.restoreLastObjectWithClass(AEStatementContainer.class);

        if (parentNode instanceof AEStatementContainer) {
            AEStatementContainer aStatementContainer = (AEStatementContainer) parentNode;
            AECommandRunAction command;

            // An action named "say" is built as AECommandSayAction, including one written as a
            // runaction tag with name="say".
            if (name.equals("say")) {
                command = new AECommandSayAction(name, contextName);
            } else {
                command = new AECommandRunAction(name, contextName);
            }
            command.ownerElement = getOwner();

            aStatementContainer.addStatement(command);
            return command;
        } else {

            throw new RuntimeException(AEUtils.format("parseRunaction"));
        }
    }

    /**
     * Checks for a container first, so the parseRunaction call below cannot throw. The say action
     * starts with one locale-text parameter. It returns the action itself, so nested tags that
     * look for a run action find this one.
     */
    public Object parseSay(AEXmlContext context, String contextName) {
        Object controlElement = context.restoreLastObjectWithClass(AEStatementContainer.class);

        if (controlElement instanceof AEStatementContainer) {
            AECommandRunAction command = parseRunaction(context, contextName, "say");
            AECommandParameterLocaleText param = new AECommandParameterLocaleText();
            command.addParameter(param);

            return command;
        } else {

            return null;
        }
    }

    /**
     * Casts the last context object without checking it. A parent that is not a statement
     * container throws ClassCastException, and an empty context leads to a NullPointerException.
     */
    public Object parseScrollScene(AEXmlContext context, AEPoint startDestination, AEPoint destination, long duration) {

        AEStatementContainer aStatementContainer = (AEStatementContainer) context.restoreLastObject();

        AECommandScrollScene command = new AECommandScrollScene(startDestination, destination, duration);
        command.ownerElement = getOwner();
        aStatementContainer.addStatement(command);
        return command;
    }

    /**
     * The value string is stored as given, and didStartElement has already defaulted it to "true".
     */
    public Object parseSetTask(AEXmlContext context, String key, String value) {
        Object parentNode = context.restoreLastObject();

        if (parentNode instanceof AEStatementContainer) {
            AEStatementContainer aStatementContainer = (AEStatementContainer) parentNode;
            AECommandSetTask command = new AECommandSetTask(key, value);
            command.ownerElement = getOwner();
            aStatementContainer.addStatement(command);
            return command;
        } else {
            throw new RuntimeException(AEUtils.format("parseSetTask"));
        }
    }

    /**
     * Uses the same unchecked cast as parseScrollScene; intensity is passed through to the command
     * unchanged.
     */
    public Object parseShakeScene(AEXmlContext context, AEPoint startDestination, AEPoint destination, long duration, long intensity) {

        AEStatementContainer aStatementContainer = (AEStatementContainer) context.restoreLastObject();

        AECommandShakeScene command = new AECommandShakeScene(startDestination, destination, duration, intensity);
        command.ownerElement = getOwner();
        aStatementContainer.addStatement(command);
        return command;
    }

    /**
     * A state tag must sit inside an events list and below an object command. It becomes a named
     * condition on that object and is returned, so later commands and aborts are added to the
     * condition. With a list but no object command it throws, naming the class found instead.
     */
    public Object parseState(AEXmlContext context, String name) {
        Object parentNode = context.restoreLastObjectWithClass(List.class);


        if (parentNode != null) {
            Object grandParentNode = context.restoreLastObjectWithClass(AECommandObject.class);

            if (!(grandParentNode instanceof AECommandObject)) {

                String message = AEUtils.format("Param '{}'. Handle if parentNode ('{}') is a '{}' NOT a AECommandObject.",
                        name, grandParentNode,
                        grandParentNode == null ? "null" : grandParentNode.getClass().getSimpleName());

                throw new RuntimeException(AEUtils.format(message));
            }

            AECommandObject aCommandObject = (AECommandObject) grandParentNode;

            AEStatementCondition command = new AEStatementCondition(name);
            aCommandObject.addCondition(command);

            return command;
        } else {

            return null;
        }
    }

    /**
     * Always throws. The boolean argument is ignored.
     */
    public Object parseStatus(boolean deprecatedParameter) {
        throw new RuntimeException(AEUtils.format("Misspelled tag 'status' found. DObject you mean 'state'?"));
    }

    /**
     * Records the action name and context on a stop command in the immediate parent container. It
     * returns null when that parent is not a container.
     */
    public Object parseStopAction(AEXmlContext context, String scontext, String name) {
        Object parentNode = context.restoreLastObject();
        if (parentNode instanceof AEStatementContainer) {
            AEStatementContainer aStatementContainer = (AEStatementContainer) parentNode;

            AECommandStopAction command = new AECommandStopAction();
            command.ownerElement = getOwner();
            command.name = name;
            command.context = scontext;
            aStatementContainer.addStatement(command);
            return command;
        } else {

            return null;
        }
    }

    /**
     * Templates are appended to the same list as events and found again by name during the finish
     * step. The lookup by name "events" assumes that object is an ArrayList.
     */
    public Object parseTemplate(String name, AEXmlContext context) {
        Object parentNode = context.restoreAnyObjectWithName("events");

        if (parentNode!=null) {
            List<AEStatementContainer> array = (ArrayList<AEStatementContainer>) parentNode;
            AETemplate event = new AETemplate(name);
            array.add(event);
            return event;
        } else {

            return null;
        }
    }

    /**
     * Adds a locale-text parameter to the nearest run action. When a locale-text parameter is
     * already on the context, as with text nested in text, it returns null and adds nothing.
     */
    public Object parseText(AEXmlContext context) {

        Object parentLocale = context.restoreLastObjectWithClass(AECommandParameterLocaleText.class);

        if (parentLocale instanceof AECommandParameterLocaleText) {
            return null;
        }
        Object parentNode = context.restoreLastObjectWithClass(AECommandRunAction.class);

        if (parentNode instanceof AECommandRunAction) {
            AECommandRunAction command = (AECommandRunAction) parentNode;
            AECommandParameterLocaleText param = new AECommandParameterLocaleText();
            command.addParameter(param);
            return param;
        } else {

            return null;
        }
    }

    /**
     * Throws when the named template does not exist, so one missing template stops the whole
     * finish step.
     */
    void replaceIncludeTemplate(AEIncludeTemplateStatement statement, List containers) {

        AETemplate aTemplate = findTemplateNamed(statement.name, containers);
        if (aTemplate == null) {
            String message = AEUtils.format("Failed to include template named '{}'.", statement.name);
            throw new RuntimeException(message);
        }

        replaceTemplate(statement, aTemplate);
    }

    /**
     * Expands the includes in the order they were collected, logging each name at debug level.
     */
    void replaceListOfTemplateIncludes(List<AEIncludeTemplateStatement> array, List containers) {

        for (AEIncludeTemplateStatement statement : array) {
            LOGGER.debug(statement.name);
            replaceIncludeTemplate(statement, containers);
        }
    }

    /**
     * Relies on the include's parentStatementContainer pointing to the container that holds it.
     */
    void replaceTemplate(AEIncludeTemplateStatement command, AETemplate template) {

        AEStatementContainer aStatementContainer = command.parentStatementContainer;

        // The position where the clones will start, since the include is removed from that slot.
        int commandIndex = aStatementContainer.statements.indexOf(command);

        if (commandIndex >= aStatementContainer.statements.size()) {
            String message = AEUtils.format("Failed to locate template named '{}'.", command.name);
            throw new RuntimeException(message);
        }

        // Removing first and then inserting at a rising index keeps the template's order. For
        // example, [A, include, B] with template [X, Y] becomes [A, X, Y] and then [A, X, Y, B].
        aStatementContainer.statements.remove(commandIndex);

        // Insert clones of the template statements in place of the include
        for (AEStatement incommand : template.statements) {
            // Each include gets its own recursive clone, so changing one expansion does not affect
            // the template or other includes. The clone is reparented to the container it now
            // lives in.
            AEStatement cloned = incommand.newRecursiveClone();
            cloned.parentStatementContainer = aStatementContainer;
            aStatementContainer.statements.add(commandIndex, cloned);
            ++commandIndex;
        }
    }

    /**
     * Also walks the templates, which share the events list, so includes inside templates are
     * collected too. It returns whether anything was found.
     */
    boolean scanTemplateIncludes(List<AEEvent> events, List array) {

        for (AEStatementContainer aContainer : events) {
            scanTemplateIncludesFromContainer(aContainer, array);
        }

        return array.size() > 0;
    }

    /**
     * Descends only into the conditions of object commands. Includes nested inside other kinds of
     * statements are not collected.
     */
    void scanTemplateIncludesFromContainer(AEStatementContainer container, List array) {

        for (AEStatement command : container.statements) {
            if (command instanceof AEIncludeTemplateStatement) {
                array.add(command);
            }
            
            if (command instanceof AECommandObject) {
                for (AEStatementCondition aCommand : ((AECommandObject) command).conditions) {
                    scanTemplateIncludesFromContainer(aCommand, array);
                }
            }
        }
    }

    /**
     * Fluent setter that must be called before parsing; it returns this so construction and setup
     * can be chained.
     */
    public AEXmlEventLoader withEvents(List<AEEvent> events) {
        this.events = events;
        return this;
    }
}
