/*
 * Holds one pose of a limb: a sprite, zoom, flip flag, touch and barrier areas, and named joints
 * that anchor it to parent and child limbs. The owning limb and scene element find pivots through
 * findJointByName and link children through matchJointName. assign makes a copy with new joint
 * objects.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AESceneElementShape {

	private static final AELogger LOGGER = new AELogger(AESceneElementShape.class);
	private AEBounds crop;
	private double cropScale;
	Object delegate;
	float depth;
	float depthScale;
	private AEDirection direction;
	private boolean flip;
	/**
	 * Starts at 0 until setZoom or assign; the element multiplies its draw zoom by it.
	 */
	private double zoom;
	private final List<AESceneElementJoint> joints = new ArrayList<>();
	private AESprite image = null;
	public final AEArea barrierArea = new AEArea();
	public final AEArea touchArea = new AEArea();
	private String name;
	boolean treatTansparentPixelsAsSolid;

	public AESceneElementShape(final String name) {
		this.name = name;
	}

	private void assignJoints(final List<AESceneElementJoint> source) {
		this.joints.clear();
		for (final AESceneElementJoint joint : source) {
			final AESceneElementJoint jointCopy = new AESceneElementJoint(joint.name(), joint.pivotRelativeToSprite());
			jointCopy.assign(joint);
			this.joints.add(jointCopy);
		}
	}

	public void addJoint(AESceneElementJoint joint) {
		this.joints.add(joint);
	}

	/**
	 * Copies delegate, direction, image, zoom, crop and joints. The sprite and crop objects are
	 * shared with the source, while flip, the depth values and the two areas keep this shape's own
	 * values.
	 */
	public void assign(final AESceneElementShape source) {
		this.delegate = source.delegate;
		this.setDirection(source.getDirection());
		this.image = source.image;
		this.zoom = source.zoom;
		this.crop = source.crop;
		this.assignJoints(source.joints);
	}

	/**
	 * Disposes the sprite, which assign may share with other shapes; name becomes null.
	 */
	public void dispose() {
		LOGGER.info("Disposing " + this.toString());
		this.name = null;
		this.joints.clear();
		if (this.image != null) {
			this.image.dispose();
		}
		this.image = null;
		this.direction = null;
	}

	/**
	 * Returns the first joint with that name in insertion order, or null.
	 */
	public AESceneElementJoint findJointByName(final String name) {
		for (final AESceneElementJoint joint : this.joints) {
			if (joint.name().equals(name)) {
				return joint;
			}
		}
		return null;
	}


	/**
	 * Returns the pivot of the first joint, in this shape's order, whose name is in names, or the
	 * zero point when none is.
	 */
	public AEPoint findJointMatching(final List<String> names) {
		for (final AESceneElementJoint joint : this.joints) {
			if (names.contains(joint.name())) {
				return joint.pivotRelativeToSprite();
			}
		}
		return AEPoint.zero();
	}

	public AEDirection getDirection() {
		return this.direction;
	}

	public double getZoom() {
		return this.zoom;
	}

	public boolean isFlip() {
		return this.flip;
	}

	public List<String> jointNames() {
		final List<String> names = new ArrayList<>();
		for (final AESceneElementJoint joint : this.joints) {
			names.add(joint.name());
		}
		return names;
	}

	/**
	 * Returns the live list, so renaming its joints changes this shape.
	 */
	public List<AESceneElementJoint> joints() {
		return this.joints;
	}

	/**
	 * Returns the first of this shape's joint names, in its own order, that shape2 also has; with
	 * this [center, neck] and shape2 [neck, center] the result is center. Null when shape2 is null
	 * or no name is shared.
	 */
	public String matchJointName(final AESceneElementShape shape2) {
		if (shape2 != null) {
			for (final AESceneElementJoint joint1 : this.joints) {
				for (final AESceneElementJoint joint2 : shape2.joints) {
					if (joint1.name().equals(joint2.name())) {
						return joint1.name();
					}
				}
			}

		}
		return null;
	}

	public String name() {
		return this.name;
	}

	public void setCrop(final AEBounds bounds) {
		this.crop = bounds;
	}

	public void setDirection(final AEDirection direction) {
		this.direction = direction;
	}

	public void setFlip(final boolean value) {
		this.flip = value;
	}

	public void setImage(final AESprite image) {
		this.image = image;
	}

	public void setZoom(final double zoom) {
		this.zoom = zoom;
	}

	public AESprite sprite() {
		return this.image;
	}
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " { name: '" + this.name + "' }";
	}
	
}
