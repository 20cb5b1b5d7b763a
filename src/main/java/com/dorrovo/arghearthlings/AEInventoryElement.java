/*
 * Represents one item that an inventory can hold. It has a sprite anchored at its bottom left,
 * bounds that `AEInventory.repaint` assigns, visibility flags and hint texts. It also has a lazily
 * built default "use" event whose say command receives the texts added through `addText`. Hit
 * tests and `center` shift the bounds up by the sprite height to match the drawn sprite. Event
 * lookups fall back to the owning inventory through `parentEventsProvider`.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AEInventoryElement implements AEEventListProviding, AEEventStateChecking {

	static final int INVENTORY_DEPTH = 2010;
	AEBounds bounds;
	String code;
	private boolean visible;
	String name;
	String kind;
	boolean selected = false;
	boolean permanentVisible = false;
	boolean permanentInvisible = false;
	boolean onlyShowOnDebugMode = false;
	List<AEEvent> events = new ArrayList<>();
	List<AECommandParameterText> hints = new ArrayList<>();
	private AEEvent sayEvent = null;
	private AESprite sprite;
	AEEventListProviding parentEventsProvider;

	/**
	 * Sets the sprite depth before `setSprite` sets the pivot, so every element's sprite draws at
	 * depth 2010.
	 */
	public AEInventoryElement(String name, String kind, AESprite sprite) {
		this.name = name;
		this.kind = kind;
		sprite.setDepth(INVENTORY_DEPTH);
		setSprite(sprite);
	}

	public void addHint(AECommandParameterText hint) {
		hints.add(hint);
	}

	/**
	 * Calls `defaultSayEvent` first, because that call is what creates `sayAction`; without it
	 * `sayAction` would be null.
	 */
	public void addText(AECommandParameterText text) {

		defaultSayEvent();
		sayAction.addParameter(text);
	}

	public AEPoint center() {
		return bounds.center().shift(0, -sprite.getPivot().getY());
	}

	public String contextStringWithRoot(String root) {

		List<String> components = new ArrayList<>();
		List<String> kindList = AEStringUtils.split(kind, ",");

		components.add(root + "/" + name);
		for (String a : kindList)
			components.add(root + "/" + a + "/*");

		return AEStringUtils.join(components, ";");
	}

	private AECommandSayAction sayAction;

	public AECommandSayAction defaultSayAction() {
		return this.sayAction;
	}

	/**
	 * Builds the chain event "use" → object command → condition → say command (context "player")
	 * once and caches it, but refreshes `with` to the current name on every call.
	 */
	public AEEvent defaultSayEvent() {
		if (sayEvent == null) {
			sayEvent = new AEEvent();
			sayEvent.name = "use";

			AECommandObject commandObject = new AECommandObject();
			sayEvent.addStatement(commandObject);

			AEStatementCondition condition = new AEStatementCondition();
			commandObject.addCondition(condition);

			AECommandSayAction sayCommand = new AECommandSayAction();
			sayAction = sayCommand;
			sayCommand.name = "say";
			sayCommand.context = "player";

			condition.addStatement(sayCommand);
			events.add(sayEvent);
		}

		if (name != null)
			sayEvent.with = name;

		return sayEvent;
	}

	public AEBounds getBounds() {
		return bounds;
	}

	@Override
	public List<AEEvent> getEventList() {
		List<AEEvent> result = new ArrayList<>(events);
		AEEventTools.addMissingEventsFrom(parentEventsProvider.getEventList(), result);
		return result;
	}

	@Override
	public List<String> getInterfacesList(String eventName) {
		return Arrays.asList("use", "lookat");
	}

	@Deprecated
	public Object getScriptBySenderName(String senderName) {
		for (AEEvent e : events)
			if (e.name.equals("use") && e.with.equals(senderName))
				return e;

		if (senderName.equals(name))
			return sayEvent;

		return null;
	}

	public AESprite getSprite() {
		return sprite;
	}

	public boolean isHitting(AEPoint where) {
		// Shifts the bounds up by the sprite height, because the bottom-left pivot draws the
		// sprite above its origin.
		AEBounds bounds = this.bounds.shiftY(-sprite.getPivot().getY());
		return bounds.contains(where);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setBounds(AEBounds bounds) {
		this.bounds = bounds;

	}

	public void setSprite(AESprite sprite) {
		// by default set the pivot to bottom left
		sprite.setPivot(new AEPoint(0, sprite.getSize().getH()));
		this.sprite = sprite;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean stateConformsValue(String state) {
		// A null state or "visible" means the element should be visible, and "invisible" means it
		// should not be. Any other string matches neither, so the method returns false; for
		// example, "hidden" returns false whether or not the element is visible.
		boolean shouldBeVisible = state != null && !"visible".equals(state) ? false : true;
		boolean shouldBeInvisible = state != null && "invisible".equals(state) ? true : false;
		boolean thisElementVisible = this.isVisible();
		return (thisElementVisible && shouldBeVisible) || (!thisElementVisible && shouldBeInvisible);

	}

}
