/*
 * XML loader callback. On a "version" element it reads the major, minor, fix, build and readable
 * attributes, stores only readable and build on the game, and returns the game; other elements
 * yield null.
 */
package com.dorrovo.arghearthlings;

class AEVersionLoader extends AEXmlLoader {
    private AEGame game;

    public AEVersionLoader(AEGame game) {
	this.game = game;
    }

    private Object parseGame(int major, int minor, int fix, int build, String version) {
	game.version = version;
	game.build = build;

	return game;
    }

    @Override
    public Object didStartElement(AEXmlParser parser, AEXmlContext context, String name, AEXmlAttributes attrs) {
	if (name.equals("version")) {
	    return this.parseGame(
		AEXmlTools.DTRequireIntFromDict(attrs, "major"),
		AEXmlTools.DTRequireIntFromDict(attrs, "minor"),
		AEXmlTools.DTRequireIntFromDict(attrs, "fix"),
		AEXmlTools.DTRequireIntFromDict(attrs, "build"),
		AEXmlTools.DTRequireStringFromDict(attrs, "readable")
		);
	}
	return null;
    }

}
