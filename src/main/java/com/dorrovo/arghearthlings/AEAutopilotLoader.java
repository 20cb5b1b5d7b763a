/*
 * Turns autopilot script XML into autopilot state. A script element sets the version, savegame and
 * debug fields. Touch and screenshot elements are built into commands and appended to the
 * autopilot in document order. The object returned for an element is kept by the parser context,
 * where extractText later looks for a command to receive the element's text.
 */
package com.dorrovo.arghearthlings;

@SuppressWarnings({ "unused", "FieldCanBeLocal" })
class AEAutopilotLoader extends AEXmlLoader {
    private AEAutopilot autopilot;

    public AEAutopilotLoader(AEAutopilot autopilot) {
        this.autopilot = autopilot;
    }

    // Any element other than script, touch or screenshot returns null. version, for and named are
    // required attributes, while the rest fall back to the defaults given here.
    @Override
    public Object didStartElement(AEXmlParser parser, AEXmlContext context, String element, AEXmlAttributes attributes) {
        if (element.equals("script")) return parseScript(
            AEXmlTools.DTRequireStringFromDict(attributes, "version"),
            AEXmlTools.DTRequireStringFromDict(attributes, "for"),
            AEXmlTools.DTEnsureBoolFromDict(attributes, "debug", false)
        );

        if (element.equals("touch")) return parseTouch(
            AEXmlTools.DTEnsureStringFromDict(attributes, "element", null),
            new AEPoint(
                AEXmlTools.DTEnsureFloatFromDict(attributes, "x", 0), AEXmlTools.DTEnsureFloatFromDict(attributes, "y", 0)
            ),
            AEXmlTools.DTEnsureFloatFromDict(attributes, "movex", 0),
            AEXmlTools.DTEnsureBoolFromDict(attributes, "optional", false)
        );

        if (element.equals("screenshot")) return parseScreenshot(
            AEXmlTools.DTRequireStringFromDict(attributes, "named"),
            AEXmlTools.DTEnsureLongFromDict(attributes, "delay", 0)
        );

        return null;
    }

    @Override
    public boolean extractText(AEXmlParser parser, AEXmlContext context, String text) {
        super.extractText(parser, context, text);

        AEAutopilotCommand command = (AEAutopilotCommand) context.restoreLastObjectWithClass(AEAutopilotCommand.class);
        if (command != null) {
            command.text = text.trim();
            return true;
        } else {
            return false;
        }
    }

    Object parseScreenshot(String filename, long delay) {
        AEAutopilotScreenshot command = new AEAutopilotScreenshot(filename);

        this.autopilot.addCommand(command);

        return command;
    }

    // The script's "for" attribute becomes currentSavegame. Returning null leaves no command for
    // extractText to fill.
    Object parseScript(String version, String savegame, boolean debug) {
        autopilot.currentVersion = version;
        autopilot.currentSavegame= savegame;
        autopilot.debug = debug;

        return null;
    }

    // An element name wins over coordinates. Without a name, an empty point with a movex that
    // isn't positive throws. Otherwise the point is shifted by the negated movex on x and then
    // multiplied by 2.
    Object parseTouch(String element, AEPoint point, float horizontalMove, boolean optional) {
        AEAutopilotTouch command;

        if        (element != null) {
            command = new AEAutopilotNamedTouch(element);
        } else if (point.isEmpty() && !(horizontalMove > 0)) {
            throw new AENotImplementedException();
        } else {
            AEAutopilotCoordinatedTouch coordinatedCommand = new AEAutopilotCoordinatedTouch(point);
            coordinatedCommand.point = coordinatedCommand.point.shift(horizontalMove * -1, 0).multiply(2);
            command = coordinatedCommand;
        }

        command.optional = optional;

        this.autopilot.addCommand(command);

        return command;
    }
}
