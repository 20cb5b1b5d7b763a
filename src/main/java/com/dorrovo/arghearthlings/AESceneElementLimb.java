/*
 * A node in a limb tree that holds shapes grouped by direction and keyed by name; the current
 * direction plus the current shape name pick the one active shape. Children are kept by name with
 * a back-link to their parent, and angles add up along the parent chain when drawing. Visibility
 * is set by the owning element while it places sprites, and it gates hit testing. assign copies a
 * whole subtree with new shape, joint and limb objects, renaming joints to the copy's name.
 */
package com.dorrovo.arghearthlings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AESceneElementLimb {

	private static final AELogger LOGGER = new AELogger(AESceneElementLimb.class);
	/**
	 * Local angle; getRecursiveParentAngle adds the flipped angles of all ancestors to it.
	 */
	private float angle;
	/**
	 * Breaks ties in AESceneElementLimbSorter, lower first.
	 */
	public long depthInHierarchy;

	public float opacity;
	/**
	 * Set by the element's update to where the sprite pivot was placed.
	 */
	public AEPoint positionInWorld;
    /**
     * False until the element's update places this limb's sprite; hit tests ignore invisible
     * limbs.
     */
    private boolean visible;

	public final Map<String, AESceneElementLimb> children = new HashMap<>();
	public String currentShapeName;
	public final Map<AEDirection, AESceneElementShapeMap> shapes = new HashMap<>();
	public String defaultShapeName;
	private AEDirection currentDirection;
	public boolean isSpeechCapable;
	public String name;
	public AESceneElementLimb parent;

	
	public AESceneElementLimb(final String name) {
		this.parent = null;
		this.isSpeechCapable = false;
		this.currentShapeName = null;
		this.defaultShapeName = null;
		this.currentDirection = null;
		this.name = name;
	}

	/**
	 * Rebuilds children as fresh copies of the source children, each copied recursively through
	 * assign.
	 */
	private void assignSublimbs(final Map<String, AESceneElementLimb> source) {
		this.children.clear();
		for (final AESceneElementLimb se : source.values()) {
			final AESceneElementLimb copy = new AESceneElementLimb(se.name);
			copy.assign(se);
			this.addChild(copy);
		}
	}


	private void rearrange() {
	}

	/**
	 * A child with the same name replaces the earlier one in the map.
	 */
	public void addChild(final AESceneElementLimb child) {
		this.children.put(child.name, child);
		child.parent = this;
	}

	/**
	 * The first direction that gets a map becomes the current one if none was set; a shape whose
	 * name already exists in that direction replaces the old one.
	 */
	public void addShape(final AESceneElementShape shape, final AEDirection direction) {
		AESceneElementShapeMap map = null;
		if (!this.shapes.containsKey(direction)) {
			map = new AESceneElementShapeMap();
			if (this.currentDirection == null) {
				this.currentDirection = direction;
			}
			this.shapes.put(direction, map);
		} else {
			map = this.shapes.get(direction);
		}
		map.put(shape.name(), shape);
	}

	/**
	 * Shapes are copied before joints are renamed, so only the copies change. Joints named after
	 * the source limb are renamed to this limb's name, for the current direction only, which must
	 * have shapes. Children are copied last.
	 */
	public void assign(final AESceneElementLimb source) {
		this.isSpeechCapable = source.isSpeechCapable;
		this.angle = source.angle;
		this.opacity = source.opacity;
		this.depthInHierarchy = source.depthInHierarchy;
		this.currentDirection = source.currentDirection;
		this.currentShapeName = source.currentShapeName;
		this.visible = source.visible;
		this.defaultShapeName = source.defaultShapeName;
		this.assignShapes(source.shapes);
		this.renameJointsFrom(source.name, this.name);
		this.assignSublimbs(source.children);
		this.changeToShape(source.currentShapeName);
	}

	public void assignShapes(final Map<AEDirection, AESceneElementShapeMap> source) {
		this.shapes.clear();
		for (final AEDirection key : source.keySet()) {
			final AESceneElementShapeMap shapes = source.get(key);
			final AESceneElementShapeMap targetShapes = new AESceneElementShapeMap();
			this.shapes.put(key, targetShapes);
			for (final AESceneElementShape shape : shapes.values()) {
				final AESceneElementShape copy = new AESceneElementShape(shape.name());
				copy.assign(shape);
				targetShapes.put(shape.name(), copy);
			}
		}
	}

	public void changeDirection(final AEDirection newDirection) {
		this.currentDirection = newDirection;
		for (final AESceneElementLimb child : this.children.values()) {
			child.changeDirection(newDirection);
		}
	}

	public void changeToShape(final String shapeName) {
		this.changeToShape(shapeName, this.currentDirection);
	}

	/**
	 * A null name is ignored and a null direction becomes an empty-named direction.
	 * currentShapeName and currentDirection must already be non-null, since they are compared
	 * first. Nothing changes when both already match.
	 */
	public void changeToShape(final String shapeName, final AEDirection newDirection) {
		if (shapeName == null) {
			return;
		} else {
			AEDirection target = newDirection;
			if (target == null) {
				target = new AEDirection("");
			}
			if (!(this.currentShapeName.equals(shapeName) && this.currentDirection.equals(target))) {
				this.currentShapeName = shapeName;
				this.currentDirection = target;
				this.rearrange();
			}
		}
	}

	/**
	 * A limb without an active shape ends the walk, so its children's barrier areas are not
	 * collected.
	 */
	public void collectBarrierAreas(final List<AEArea> areas) {
		if (this.shape() == null) {
			return;
		} else {
			final AEArea area = this.shape().barrierArea;
			if (area != null && !area.isEmpty()) {
				areas.add(area);
			}
			for (final AESceneElementLimb limb : this.children.values()) {
				limb.collectBarrierAreas(areas);
			}
		}
	}

	public AESceneElementShape shape() {
		if (this.hasShape()) {
			// Active shape, or null when the current direction has no shape of the current name.
			return this.shapes.get(this.currentDirection).get(this.currentShapeName);
		}
		return null;
	}

	/**
	 * Disposes children first, then every shape of every direction, not only the active one.
	 */
	public void dispose() {
		LOGGER.info("Disposing " + this.toString());
		for (final AESceneElementLimb limb : this.children.values()) {
			limb.dispose();
		}
		for (final AESceneElementShapeMap map : this.shapes.values()) {
			for (final AESceneElementShape shape : map.values()) {
				shape.dispose();
			}
		}
		this.parent = null;
	}

	/**
	 * Depth-first, checking this limb first; if several descendants share the name, which one is
	 * found first depends on HashMap order.
	 */
	public AESceneElementLimb findLimbNamed(final String name) {
		if (this.name.equals(name)) {
			return this;
		} else {
			for (final AESceneElementLimb child : this.children.values()) {
				final AESceneElementLimb limb = child.findLimbNamed(name);
				if (limb != null) {
					return limb;
				}
			}
			return null;
		}
	}

	/**
	 * Looks only in the current direction's shapes.
	 */
	public AESceneElementShape findShapeNamed(final String name) {
		if (this.shapes.containsKey(this.currentDirection)) {
			return this.shapes.get(this.currentDirection).get(name);
		} else {
			return null;
		}
	}

	/**
	 * Children are searched only below a limb with an active shape that is visible, so hiding a
	 * limb also removes its subtree from hits. Hits are appended parent before child.
	 */
	public void gatherHits(final List<AESceneElementLimb> hits, AEPoint offset, final AEPoint point) {

		if (this.isHitting(offset, point)) {
			hits.add(this);
		}
		if (this.hasShape() && this.isVisible()) {
			for (final AESceneElementLimb limb : this.children.values()) {
				limb.gatherHits(hits, offset, point);
			}
		}

	}

	public float getAngle() {
		return this.angle;
	}

	/**
	 * Negated when the active shape is flipped, e.g. 30 becomes -30.
	 */
	public float getFlippedAngle() {
		return this.getAngle() * ((this.shape() == null) || (!this.shape().isFlip()) ? 1 : -1);
	}

	/**
	 * With a touch area, returns its center scaled by AEConstants.STRETCH, plus the area's screen
	 * offset, plus offset; otherwise returns the sprite bounds' center plus offset. Null for a
	 * limb without an active shape, an invisible limb, one without a sprite, or one whose sprite
	 * has no position.
	 */
	public AEPoint getHittablePoint(final AEPoint offset) {
		if (this.hasShape() && this.isVisible()) {
			final AESceneElementShape shape = this.shape();
			final AESprite sprite = shape.sprite();
			if (sprite == null) {
				return null;
			} else if (shape.touchArea.isDefined()) {
				final AEMutablePoint touchCenter = new AEMutablePoint(shape.touchArea.center()).multiply(AEConstants.STRETCH);
				final AEMutablePoint spriteOffset = new AEMutablePoint(shape.touchArea.screenOffset());
				final AEMutablePoint resultingOffset = spriteOffset.shift(touchCenter).shift(offset);
				return resultingOffset.toPoint();
			} else {
				if (sprite.getPosition() == null) {
					LOGGER.debug(AEUtils.format("{}.sprite.position: {}", sprite.getPosition(), this.name));
					return null;
				} else {
					return sprite.getBounds().center().shift(offset);
				}
			}
		}
		return null;
	}

	/**
	 * Sum of flipped angles from this limb up to the root; a child at 10 under a flipped parent at
	 * 30 gives 10 + -30 = -20.
	 */
	public float getRecursiveParentAngle() {
		final float flippedAngle = this.getFlippedAngle();
		final float parentAngle = (this.parent != null ? this.parent.getRecursiveParentAngle() : 0);
		final float calculatedAngle = flippedAngle + parentAngle;
		return calculatedAngle;
	}

	public boolean hasShape() {
		if (this.shapes.containsKey(this.currentDirection)) {
			return this.shapes.get(this.currentDirection).containsKey(this.currentShapeName);
		} else {
			return false;
		}
	}

	/**
	 * Uses the touch polygon when defined, else the sprite bounds; offset is not used here.
	 */
	public boolean isHitting(final AEPoint offset, final AEPoint point) {
		if (this.hasShape() && this.isVisible()) {
			final AESceneElementShape shape = this.shape();
			final AESprite sprite = shape.sprite();
			if (sprite == null) {
				return false;
			} else {
				if (shape.touchArea.isDefined()) {
					if (shape.touchArea.containsPolygonPoint(point)) {
						return true;
					}
				} else {
					if (sprite.getPosition() == null) {
						LOGGER.debug(AEUtils.format("{}.sprite.position: {}", sprite.getPosition(), this.name));
						return false;
					}
					if (sprite.getBounds().contains(point)) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Requires a shape map for the current direction; shapes of other directions keep their joint
	 * names.
	 */
	public void renameJointsFrom(final String originalName, final String name) {

		final AESceneElementShapeMap shapes = this.shapes.get(this.currentDirection);
		for (final AESceneElementShape shape : shapes.values()) {
			for (final AESceneElementJoint joint : shape.joints()) {
				if (joint.name().equals(originalName)) {
					joint.setName(name);
				}
			}
		}
		
	}

	public void setAngle(final float value) {
		this.angle = value;
	}

	public void setVisible(final boolean value) {
		this.visible = value;
	}
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " { name: '" + this.name + "', current: '" + this.currentShapeName + "' }";
	}

}
