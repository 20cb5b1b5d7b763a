/*
 * Draws one credits row with the person's name at the left and the role text flush right, both at
 * credits size. The row height is measured once, in the constructor, and getBounds adds a margin
 * of 10% of the width to it; doDraw works on those bounds scaled by 2.
 */
package com.dorrovo.arghearthlings;

public class AECastPersonView extends AEView implements AECastTranslating {

	String person;
	String roles;
	double height = 0;

	AECastPersonView(String person_, String roles_) {
		person = person_;
		roles = roles_;
		calculateHeight(AEScreen.instance());
	}

	public void calculateHeight(AEScreen screen) {
		AESize person_s = screen.calculateSize(person);
		AESize roles_s = screen.calculateSize(roles);
		// The taller of the two texts, measured at the default size, halved; heights 40 and 120
		// give 60.
		height = (Math.max(person_s.getH(), roles_s.getH())/2);
	}

	@Override
	public void doDraw(AEScreen screen, long frameElapsed) {
		super.doDraw(screen, frameElapsed);

		AEBounds new_bounds = getBounds().multiply(2);
		AEPoint origin = new_bounds.origin;

		AESize font_offset = screen.calculateSize("Xy", AETextSize.CREDITS);

		AEPoint pointA = origin.shift(0, font_offset.center().getY());
		screen.addText(person, pointA, 1.0f).withSize(AETextSize.CREDITS).withDepth(5000);

		AESize rolesSize = screen.calculateSize(roles, AETextSize.CREDITS);

		// Starting at the right edge minus the roles width puts the roles text flush with the
		// right side of the doubled bounds.
		AEPoint pointB = origin.shift(new_bounds.size.getW() - rolesSize.getW(), font_offset.center().getY());
		screen.addText(roles, pointB, 1.0f).withSize(AETextSize.CREDITS).withDepth(5000);
	}

	@Override
	public AEBounds getBounds() {
		AEBounds bounds = super.getBounds();

		AEPoint origin = bounds.origin;
		// A width of 200 adds 20 to the measured height.
		AESize size = new AESize(bounds.size.getW(), height + bounds.size.getW() * 0.10d);

		return new AEBounds(origin, size);
	}

	void reorganizeDimension() {

	}

	void resetHeight() {

	}

}
