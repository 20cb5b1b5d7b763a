package com.dorrovo.arghearthlings;

import com.badlogic.gdx.graphics.Color;

/**
 * Represents a single drawcommand to render on screen.
 *
 */
public class AEDrawCommand {
	// @private
	private static int DEFAULT_DEPTH;
	private AEPoint position = AEPoint.zero();
	private AESprite sprite = null;
	private String text = null;
	/**
	 * DEFAULT_DEPTH is never assigned, so it is 0. A depth of 0 here means "take the sprite's
	 * depth".
	 */
	private long depth = DEFAULT_DEPTH;
	private double zoom = 1.0;
	private double alpha = 1.0;
	/**
	 * Holds the shared Color.WHITE instance itself rather than a copy.
	 */
	private Color color = Color.WHITE;
	private AEArea area = null;
	private boolean useOutline = true;
	private double angle = 0;
	private AEPoint axe = AEPoint.zero();
	private AEBounds bounds = null;
	private boolean wordwrap = false;
	private double maxWidth = 0.0;
	private AETextSize textSize = AETextSize.DEFAULT;

	/**
	 * Constructor for area draw command.
	 */
	AEDrawCommand(AEArea area) {
		// Each constructor sets exactly one kind of content: area, sprite or text.
		super();
		this.area = area;
	}

	/**
	 * Constructor for sprite draw command.
	 */
	AEDrawCommand(AESprite sprite) {
		super();
		this.sprite = sprite;
	}

	AEDrawCommand(String text) {
		super();
		this.text = text;
	}

	/**
	 * Compartor by depth.
	 *
	 * @param cmd1 A draw command to compare with.
	 * @return -1, 0 or 1 depending on the depth order.
	 */
	public int compare(AEDrawCommand cmd1) {
		// Orders commands by ascending depth, so lower depths sort first. The depth is resolved
		// through getDepth, so sprite depths count.
		return (getDepth() < cmd1.getDepth()) ? -1 : ((getDepth() > cmd1.getDepth()) ? 1 : 0);
	}

	/**
	 * getter for alpha of the draw command.
	 *
	 * @return The alpha/opacity of the draw command, a value between 0 and 1.
	 */
	public double getAlpha() {
		return alpha;
	}
	/**
	 * getter for angle of the drawn object.
	 *
	 * @return The angle of the drawn object.
	 */
	public double getAngle() {
		return angle;
	}
	/**
	 * getter for area used for simple fill.
	 *
	 * @return Area used for simple fill.
	 */
	public AEArea getArea() {
		return area;
	}
	/**
	 * getter for orientation axe of drawn object.
	 *
	 * @return The orientation axe of drawn object.
	 */
	public AEPoint getAxe() {
		return axe;
	}
	/**
	 * bounds of drawn object.
	 *
	 * @return Bounds of drawn object.
	 */
	public AEBounds getBounds() {
		return bounds;
	}
	/**
	 * getter for color of the drawn object.
	 *
	 * @return The color of the drawn object.
	 */
	public Color getColor() {
		return color;
	}
	/**
	 * getter for layer used to sort objects.
	 *
	 * @return The layer used to sort objects.
	 */
	public long getDepth() {
		long dph = depth;
		// Exactly 0 is treated as unset. withDepth(0) therefore cannot override a sprite's own
		// depth.
		if (dph == DEFAULT_DEPTH) {
			if (getSprite() != null) {
				// The sprite is asked on every call, so changes to its depth are picked up without
				// rebuilding the command.
				dph = getSprite().depth();
			} else {
				dph = DEFAULT_DEPTH;
			}
		}

		return dph;
	}
	/**
	 * getter for max width of the drawn object.
	 *
	 * @return The max width of drawn object.
	 */
	public double getMaxWidth() {
		return maxWidth;
	}
	/**
	 * getter for position of the draw command.
	 *
	 * @return Position of the draw command.
	 */
	public AEPoint getPosition() {
		return position;
	}
	/**
	 * getter for sprite to be drawn.
	 *
	 * @return The sprite to be drawn.
	 */
	public AESprite getSprite() {
		return sprite;
	}
	/**
	 * getter for drawn object content string.
	 *
	 * @return Drawn object content string.
	 */
	public String getText() {
		return text;
	}
	/**
	 * getter for text size category of the drawn object.
	 *
	 * @return Text size category of the drawn object.
	 */
	public AETextSize getTextSize() {
		return textSize;
	}
	/**
	 * zoom of the drawn object.
	 *
	 * @return The original zoom of the drawn object.
	 */
	public double getZoom() {
		return zoom;
	}
	/**
	 * getter for outline state of the drawn object.
	 *
	 * @return The outine state of the drawn object.
	 */
	public boolean isUsingOutline() {
		return useOutline;
	}
	/**
	 * getter for wordwrap of the drawn object.
	 *
	 * @return The wordwrap of the drawn object.
	 */
	public boolean isWordwrap() {
		return wordwrap;
	}

	/**
	 * Debug description of draw command.
	 *
	 * @return A description with the type and depth of the command.
	 */
	@Override
	public String toString() {
		// When more than one content kind is set, the label prefers text, then sprite, then area.
		return "AEDrawCommand: { "
			+ "type: " + (text != null ? "text" : (sprite != null ? "sprite" : (area != null ? "area" :  "unknown")))
			+ ", depth:" + getDepth()
			+ " }";
	}

	/**
	 * setter for alpha of the drawn object.
	 *
	 * @param newalpha The alpha/opacity of the drawn object, in a value between 0 and 1.
	 * @return  The same object.
	 */
	public AEDrawCommand withAlpha(double newalpha) {
		// Clamped to 0..1. For example, 1.7 becomes 1.0 and -0.2 becomes 0.0.
		alpha = Math.min(1.0, Math.max(newalpha, 0.0));
		return this;
	}

	/**
	 * setter for angle of the drawn object.
	 *
	 * @param newangle The angle of the drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withAngle(double newangle) {
		angle = newangle;
		return this;
	}

	/**
	 * setter for orientation axe of drawn object.
	 *
	 * @param newaxe Orientation axe of drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withAxe(AEPoint newaxe) {
		axe = newaxe;
		return this;
	}

	/**
	 * setter for bounds of drawn object.
	 *
	 * @param newbounds Bounds of drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withBounds(AEBounds newbounds) {
		bounds = newbounds;
		return this;
	}

	/**
	 * setter for color of the drawn object.
	 *
	 * @param newcolor The color of the drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withColor(Color newcolor) {
		color = newcolor;
		return this;
	}

	/**
	 * setter for depth the drawn object.
	 *
	 * @param newdepth The depth of the drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withDepth(int newdepth) {
		// The int is widened to the long field. Passing 0 restores the sprite-depth fallback.
		depth = newdepth;
		return this;
	}

	/**
	 * setter for drawn object maxWidth.
	 *
	 * @param newmaxWidth The maxWidth of the drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withMaxWidth(double newmaxWidth) {
		maxWidth = newmaxWidth;
		return this;
	}

	/**
	 * setter for drawn object outline state.
	 *
	 * @param newuseOutline The outline state of the drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withOutline(boolean newuseOutline) {
		useOutline = newuseOutline;
		return this;
	}

	/**
	 * setter for drawn object position.
	 *
	 * @param newposition The position of the drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withPosition(AEPoint newposition) {
		position = newposition;
		return this;
	}

	/**
	 * setter for drawn object size.
	 *
	 * @param newtextSize The size of the drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withSize(AETextSize newtextSize) {
		// Sets the text size category only; it does not resize sprites.
		textSize = newtextSize;
		return this;
	}

	/**
	 * setter for drawn object wordwrap state.
	 *
	 * @param newwordwrap The wordwrap state of the drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withWordwrap(boolean newwordwrap) {
		wordwrap = newwordwrap;
		return this;
	}

	/**
	 * setter for zoom of the drawn object.
	 *
	 * @param newzoom The zoom of the drawn object.
	 * @return The same object.
	 */
	public AEDrawCommand withZoom(double newzoom) {
		zoom = newzoom;
		return this;
	}
}
