/*
 * Represents one placed object in a scene as a tree of limbs rooted at rootLimb. Each limb shows
 * the shape picked by the current direction and shape name. setLocation and setDirection both call
 * update, which walks the tree from the root's "center" joint, places every sprite with its touch
 * and barrier areas, marks limbs visible, then fires onMove. draw walks the same tree, scales by
 * zoom times initialZoom, rotates children by the accumulated limb angles and adds the sprites to
 * the screen. Script lookup searches the element's own events, and getEventList merges in those of
 * parentEventsProvider.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AESceneElement implements AEEventListProviding, AESceneElementStateChecking {

	private static final AELogger LOGGER = new AELogger(AESceneElement.class);
	public boolean autoZoom;
	public String colorCode;
	public Object delegate;
	/**
	 * Multiplied with zoom in getCalculatedZoom; as a double field it starts at 0, so it must be
	 * set before drawing or every sprite gets zoom 0.
	 */
	public double initialZoom;
	public String name;
	public String sceneLastVisited;
	public String speechBubbleColor;
	public List walkPath;
	/**
	 * Keyed by action name for findActionNamed; resetCountDownCounters resets the idle countdown
	 * of every entry.
	 */
	public final Map<String, AEActionItem> actions = new HashMap<>();
	public final Map environmentFlags = new HashMap();
	/**
	 * Fired at the end of every public update, after all sprites have been placed.
	 */
	public final AEObservers onMove = new AEObservers();
	/**
	 * Must be set before getEventList is called, since its list is read without a null check.
	 */
	public AEEventListProviding parentEventsProvider;
	public AESceneElementLimb rootLimb;
	/**
	 * Limbs listed here are disposed along with the element in dispose.
	 */
	public final Map<String, AESceneElementLimb> speechCapabilities = new HashMap<>();
	public final Map<String, String> attributes = new HashMap<>();
	public final List<AEEvent> events = new ArrayList<>();
	public final List<AESceneElementInterface> interfaces = new ArrayList<>();
	private AEDirection direction;

	/**
	 * When true, draw and gatherHits return at once, while update still places sprites.
	 */
	private boolean hidden = false;
	private AEPoint location = AEPoint.zero();

	private double zoom = 1.0;

	private double location_height = 0;


	public int currentProcessOfControl = 0;

	/**
	 * Draws one limb with its sprite pivot at location, then recurses into each child that shares
	 * a joint name with this limb's shape. It stops silently when the limb has no active shape, no
	 * sprite or no joint named jointName. The level argument is passed on incremented but not
	 * otherwise read here.
	 */
	private void draw(final AEScreen screen, final int level, final AEPoint location, final AESceneElementLimb limb, final String jointName) {
		do {
			if (limb == null || !limb.hasShape()) {
				return;
			} else {
				final AESceneElementShape shape = limb.shape();
				// Shape zoom is applied on top of the element zoom, e.g. element 2.0 and shape 0.5
				// give 1.0.
				final double zoom = this.getCalculatedZoom() * shape.getZoom();
				final AESceneElementJoint pivot = shape.findJointByName(jointName);
				final AESprite sprite = shape.sprite();
				if ((sprite == null) || (pivot == null)) {
					return;
				} else {
					final AEPoint position = pivot.pivotRelativeToSprite();
					final float angle = limb.getRecursiveParentAngle();
					// The rotation axis is the pivot scaled by the same zoom, so the sprite turns
					// around its joint.
					screen.addSprite(sprite, location).withZoom(zoom).withAngle(angle).withAxe(position.multiply(zoom));
					// Location minus the pivot gives the sprite's origin, where the areas are laid
					// out.
					final AEPoint shiftedLocation = location.shift(pivot.pivotRelativeToSprite().negate());
					// Touch areas are drawn green and barrier areas red, each with a marker at the
					// origin whose alpha is 0.
					if (!shape.touchArea.isEmpty()) {
						screen.addArea(shape.touchArea, shiftedLocation, 0f).withColor(Color.GREEN);
						screen.drawDeny(shiftedLocation).withAlpha(0f);
					}
					if (!shape.barrierArea.isEmpty()) {
						screen.addArea(shape.barrierArea, shiftedLocation, 0f).withColor(Color.RED);
						screen.drawPoint(shiftedLocation).withAlpha(0f);
					}
					// children are drawn relative to the joint they share with this limb's shape
					for (final AESceneElementLimb limb_ : limb.children.values()) {
						final float angle_ = limb.getRecursiveParentAngle();
						final String jointName_ = shape.matchJointName(limb_.shape());
						if (jointName_ != null) {
							final AESceneElementJoint joint_ = shape.findJointByName(jointName_);
							final AEPoint position_ = joint_.pivotRelativeToSprite();
							// Child position: move from this pivot to the shared joint, rotate by
							// this limb's accumulated angle, scale by zoom, then add location.
							// With pivot (10,5), joint (30,5), angle 0, zoom 2 and location
							// (100,100), this gives (20,0), then (40,0), then (140,100).
							final AEPoint childLocation = AEMutablePoint.zero().shift(position.negate()).shift(position_).rotate(angle_).multiply(zoom).shift(location).toPoint();
							this.draw(screen, level + 1, childLocation, limb_, jointName_);
						}

					}
					return;
				}
			}
		} while (true);
	}

	/**
	 * Places one limb's sprite and areas at location without zoom or rotation, records
	 * positionInWorld, then recurses into children joined by a shared joint name. A limb is hidden
	 * first and shown only once its sprite and pivot are found, so limbs lacking either stay
	 * invisible and are skipped by hit tests. A limb without an active shape keeps its previous
	 * visibility.
	 */
	private void update(final AEPoint location, final AESceneElementLimb limb, final String jointName) {
		do {
			if (limb == null || !limb.hasShape()) {
				return;
			} else {
				limb.setVisible(false);
				final AESceneElementShape shape = limb.shape();
				final AESceneElementJoint pivot = shape.findJointByName(jointName);
				final AESprite sprite = shape.sprite();
				if ((sprite == null) || (pivot == null)) {
					return;
				} else {
					sprite.setPivot(pivot.pivotRelativeToSprite());
					sprite.setPosition(location);
					limb.positionInWorld = location;
					final AEMutablePoint shiftedLocation = AEMutablePoint.newFromPoint(location).shift(pivot.pivotRelativeToSprite().negate());
					location.shift(pivot.pivotRelativeToSprite().negate());
					if (shape.touchArea.isDefined()) {
						// Areas receive the sprite origin, which getHittablePoint later reads back
						// as screenOffset.
						shape.touchArea.setScreenOffset(shiftedLocation.newInstance());
					}
					if (shape.barrierArea.isDefined()) {
						shape.barrierArea.setScreenOffset(shiftedLocation.newInstance());
					}
					limb.setVisible(true);
					for (final AESceneElementLimb limb_ : limb.children.values()) {
						final String jointName_ = shape.matchJointName(limb_.shape());
						if (jointName_ != null) {
							final AESceneElementJoint joint_ = shape.findJointByName(jointName_);
							// Child location is this location plus the joint's offset from this
							// pivot; with location (100,100), pivot (10,5) and joint (30,5) it is
							// (120,100).
							final AEPoint childLocation = location.shift(joint_.pivotRelativeToSprite().shift(pivot.pivotRelativeToSprite().negate()));
							this.update(childLocation, limb_, jointName_);
						}
					}
					return;
				}
			}
		} while (true);
	}

	public void collectBarrierAreas(final List<AEArea> areas) {
		rootLimb.collectBarrierAreas(areas);
	}

	/**
	 * Releases the limb tree and speech limbs and drops references; rootLimb becomes null, so
	 * setDirection, gatherHits, collectBarrierAreas and elementWithNameConformsState must not be
	 * called afterwards.
	 */
	public void dispose() {
		LOGGER.info("Disposing " + this.toString());
		this.direction = null;
		this.name = null;
		this.attributes.clear();
		if (this.rootLimb != null) {
			this.rootLimb.dispose();
			this.rootLimb = null;
		}
		this.parentEventsProvider = null;
		this.onMove.unregisterObservers();
		if (this.walkPath != null) {
			this.walkPath.clear();
		}
		this.walkPath = null;
		for (AESceneElementLimb limb : this.speechCapabilities.values()) {
			limb.dispose();
		}
		this.speechCapabilities.clear();
		this.delegate = null;
	}

	/**
	 * Skips hidden elements; the root is anchored at its shape's "center" joint, so a root shape
	 * without that joint draws nothing.
	 */
	public void draw(final AEScreen screen, final AEPoint screenOffset) {
		if (this.hidden) {
			return;
		} else {
			this.draw(screen, 0, this.location.shift(screenOffset), this.rootLimb, "center");
			return;
		}
	}

	/**
	 * "*" matches any state even when no limb has that name; otherwise the named limb is searched
	 * depth-first from rootLimb and its current shape name is tested with DTTools.matches.
	 */
	public boolean elementWithNameConformsState(final String elementName, final String state) {
		if ("*".equals(state)) {
			return true;
		} else {
			final AESceneElementLimb limb = this.rootLimb.findLimbNamed(elementName);
			if (limb == null) {
				return false;
			} else {
				return DTTools.matches(state, limb.currentShapeName);
			}
		}
	}

	public AEActionItem findActionNamed(final String name) {
		return this.actions.get(name);
	}

	/**
	 * Wraps a single action name for findScriptContainingInterfaceAction.
	 */
	public AEEvent findScriptContainingAction(final String actionName, final String with, final String environment) {
		final List<String> actions = new ArrayList<>();
		actions.add(actionName);
		return this.findScriptContainingInterfaceAction(actions, with, environment);
	}

	/**
	 * Searches own events in three passes, each trying the actions in list order. The first pass
	 * takes events that listen to the action with the given object, the second takes events named
	 * after the action whose with equals environment, and the third takes events named after the
	 * action with an empty with. The first hit wins, so any hit in an earlier pass beats one in a
	 * later pass, even for an earlier action; null when nothing matches.
	 */
	public AEEvent findScriptContainingInterfaceAction(final List<String> actions, final String with, final String environment) {

		String with_ = with;
		// A null with is treated as an empty string, so listenesTo is passed "" instead.
		if (with_ == null) {
			with_ = "";
		}
		for (final String action : actions) {
			for (final AEEvent event : this.events) {
				if (event.listenesTo(action, with_)) {
					return event;
				}
			}
		}
		for (final String action : actions) {
			for (final AEEvent event : this.events) {
				if (event.name.equals(action)) {
					if ((with_ == null) || (event.with.equals(environment))) {
						return event;
					}
				}
			}
		}
		for (final String action : actions) {
			for (final AEEvent event : this.events) {
				if (event.name.equals(action) && event.with.isEmpty()) {
					return event;
				}
			}
		}
		return null;
	}

	public void gatherHits(final List<AESceneElementLimb> hits, final AEPoint offset, final AEPoint point) {
		if (this.hidden) {
			return;
		} else {
			this.rootLimb.gatherHits(hits, offset, point);
			return;
		}
	}

	/**
	 * Element zoom times initialZoom, e.g. 1.5 and 2.0 give 3.0.
	 */
	public double getCalculatedZoom() {
		return this.zoom * this.initialZoom;
	}

	/**
	 * direction must be set first, otherwise this throws.
	 */
	public String getDirectionName() {
		return this.direction.toString();
	}

	@Override
	public List<AEEvent> getEventList() {
		// Starts from a copy of own events, so the merge below does not change this.events.
		final List<AEEvent> events = new ArrayList<>(this.events);

		AEEventTools.addMissingEventsFrom(this.parentEventsProvider.getEventList(), events);

		return events;
	}

	@Override
	public List<String> getInterfacesList(String with) {
		// Returns the live actions list of the first interface whose elements include with, or
		// null if none does.
		for (final AESceneElementInterface interface_ : this.interfaces) {
			if (interface_.elements.contains(with)) {
				return interface_.actions;
			}
		}
		return null;
	}

	public AEPoint getLocation() {
		return this.location;
	}

	@Override
	public String getSceneElementName() {
		return this.name;
	}

	public double getZoom() {
		return this.zoom;
	}

	public void hide() {
		this.hidden = true;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	@Override
	public boolean isLimb(String elementName, String pattern) {
		throw new AENotImplementedException();
	}

	public void resetCountDownCounters() {
		for (final AEActionItem actionItem : this.actions.values()) {
			actionItem.idleCountdown.resetCounter();
		}
	}

	/**
	 * rootLimb must exist; the direction is pushed to every limb before update repositions sprites
	 * and fires onMove.
	 */
	public void setDirection(final AEDirection direction) {

		this.direction = direction;
		this.rootLimb.changeDirection(this.direction);
		this.update();

	}

	/**
	 * Sprites are repositioned and onMove is fired on every call, even if the location is
	 * unchanged.
	 */
	public void setLocation(final AEPoint location) {
		this.location = location;
		this.update();
	}

	/**
	 * Unlike setLocation, this does not call update; the new zoom takes effect on the next draw.
	 */
	public void setZoom(final double zoom) {
		this.zoom = zoom;
	}

	public void show() {
		this.hidden = false;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " { name: '" + this.name + "', rootLimb: " + this.rootLimb + " }";
	}

	public void turnToDirection(final AEDirection direction) {
		this.setDirection(direction);
	}

	public void turnToElement(final AESceneElement element) {
		this.turnToPoint(element.location);
	}

	/**
	 * Only the element named "player" turns, and a horizontal difference wins over a vertical one.
	 * From (10,10), a point at (5,50) gives west, (10,4) gives north, and the same point keeps the
	 * current direction. The direction is set only when it changes or none was set; name must not
	 * be null.
	 */
	public void turnToPoint(final AEPoint point) {
		if (this.name.equals("player")) {
			final AEDirection currentDirection = this.direction;
			AEDirection newDirection = null;
			if (point.getX() < this.location.getX()) {
				newDirection = new AEDirection("west");
			} else if (point.getX() > this.location.getX()) {
				newDirection = new AEDirection("east");
			} else if (point.getY() < this.location.getY()) {
				newDirection = new AEDirection("north");
			} else if (point.getY() > this.location.getY()) {
				newDirection = new AEDirection("south");
			} else {
				newDirection = currentDirection;
			}
			if ((currentDirection == null) || (!currentDirection.equals(newDirection))) {
				this.turnToDirection(newDirection);
			}
		}
	}

	/**
	 * Places sprites from the root's "center" joint, the same anchor draw uses.
	 */
	public void update() {
		this.update(this.location, this.rootLimb, "center");
		this.onMove.fire();
	}

}
