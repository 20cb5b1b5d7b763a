/*
 * Turns an AECast into a vertical stack of credit views and scrolls it. setContents rebuilds the
 * child views; while autoScroll is on, each update advances heightOffset with elapsed time; each
 * draw lays the children out top to bottom, shifted by heightOffset, and stores half the stack
 * height in maxHeight. setHeightOffset clamps every offset through clampOffset and fires onClose
 * when automatic scrolling reaches the bottom. A touch switches autoScroll off, nothing shown
 * turns it back on, and only then does the mouse wheel move the list.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AECastViewController extends UIViewController {

	private static final AELogger LOGGER = new AELogger(AECastViewController.class);
	
	static int SCROLL_FACTOR = 20;
	static int CAST_SCROLL_SPEED = 25;
	String copyright;
	Object delegate;
	Object reference;
	String version;
	boolean autoScroll = true;
	AETapEvent touchLock = null;
	int passedTime = 0;
	private final AECastView contentsView = new AECastView();
	private double heightOffset = 0;
	private double heightOffsetLock = 0;
	/**
	 * Half the stacked height from the last draw; it stays 0 until the first draw, which keeps
	 * setHeightOffset from ending the cast early.
	 */
	private double maxHeight = 0;

	AECastViewController() {
		setupInstance();
	}

	/**
	 * With h the canvas height, auto mode allows [-h/2, maxHeight] and manual mode [0, maxHeight -
	 * h/4]; h 400 and maxHeight 1000 give [-200, 1000] and [0, 900]. The lower bound is applied
	 * last, so it wins when the range is empty.
	 */
	public double clampOffset(double value) {
		double max_offset = getCanvasBounds().size.getH() / 2;

		double min = autoScroll ? -max_offset : 0;
		double max = !autoScroll ? -max_offset / 2 : 0;

		return Math.floor(Math.max(Math.min(maxHeight + max, value), min));
	}

	public void didReachedEnd() {
		// Close cast
		if (autoScroll) {
			// Clearing autoScroll before firing means onClose fires once, and only from automatic
			// scrolling.
			autoScroll = false;
			onClose.fire();
		}
	}

	@Override
	public void draw(AEScreen screen, long frameElapsed) {
		super.draw(screen, frameElapsed);

		AEBounds bounds = getCanvasBounds().shrink(0.75, 1.0d).multiply(0.5);

		double w = bounds.size.getW();
		// Doubling heightOffset here, against maxHeight being half the total, means an offset
		// equal to maxHeight lifts the stack by its full height.
		double d = heightOffset * 2;
		float total_height = 0;
		for (final AEView view : contentsView.children) {
			AESize base_size = view.unifiedBounds;

			// The view's unifiedBounds height is multiplied by the column width, so 0.1 with w 300
			// gives a height of 30.
			AESize size = new AESize(w, base_size.getH() * w);

			view.setBounds(new AEBounds(new AEPoint(
					bounds.origin.getX(), 
					total_height - d), size));

			view.doDraw(screen, frameElapsed);
			// Uses getBounds rather than size, so overrides such as the person view's added margin
			// decide the spacing.
			total_height = (float) (total_height + view.getBounds().size.getH());
		}
		maxHeight = total_height / 2;
	}

	public void mouseScroll(AEMouseEvent mouseEvent) {
		if (!autoScroll) {
			// Each wheel unit moves the offset by SCROLL_FACTOR, 20.
			setHeightOffset(Math.floor(heightOffset + mouseEvent.scroll * SCROLL_FACTOR));
		}
	}

	void setContents(AECast cast) {
		// Set the contents cast in the content view
		transferContentsCast(cast, contentsView);
	}

	public void setHeightOffset(double value) {
		// Clamping the largest int yields the current upper bound; ending needs that bound to be
		// positive, so an unmeasured stack never closes.
		double maxOffset = clampOffset(Integer.MAX_VALUE);
		heightOffset = clampOffset(value);

		if (maxOffset > 0 && maxOffset == heightOffset) {
			didReachedEnd();
		}

	}

	void setupInstance() {
		heightOffset = 0;
		passedTime = 0;
	}

	@Override
	public void touchDown(AETapEvent event) {
		super.touchDown(event);

		autoScroll = false;
		touchLock = event;
		heightOffsetLock = heightOffset;
	}

	@Override
	public void touchMove(AETapEvent event) {
		super.touchMove(event);

		// The drag is quartered: an 80 px drag gives delta 20, subtracted from the offset held at
		// touch down.
		double delta = event.dragDistance.inPixels.getH() / 4;
		setHeightOffset(Math.floor(heightOffsetLock - delta));
	}

	@Override
	public void touchUp(AETapEvent event) {
		super.touchUp(event);

		touchLock = null;
		heightOffsetLock = 0;
	}

	void transferContentsCast(AECast cast, AECastView contentsView) {

		// Clear contents
		contentsView.clear();

		if (!cast.headline.isEmpty()) {
			final String translate = DTi18n.sharedI18n().translate(cast.headline);
			AECastTextView text_view = new AECastTextView(translate); // i18n
			contentsView.addChild(text_view);
		}

		AESprite sprite = new AESpriteBuilder().withPath("game/welcome/" + cast.resName + "@2x.png").build();

		sprite.setPivot(sprite.center());
		sprite.setDepth(5000l);
		contentsView.addChild(new AECastTitleView(sprite));

		contentsView.addChild(new AECastVersionView(version));

		for (AECastUnit unit : cast.units) {
			transferContentsCastUnit(unit);
		}

		contentsView.addChild(new AECastCopyrightView(copyright));

		contentsView.update();
	}

	void transferContentsCastPerson(AECastPerson person) {
		List<String> list = new ArrayList<String>();
		for (AECastRole role : person.roles) {
			final String translate = DTi18n.sharedI18n().translate(role.name);
			list.add(translate); // i18n
		}
		// All translated roles are joined with newlines into the text of a single person view.
		AECastPersonView view = new AECastPersonView(person.name, AEStringUtils.join(list, "\n"));
		contentsView.addChild(view);
	}

	void transferContentsCastUnit(AECastUnit unit) {
		// View title
		AECastUnitView unitView = new AECastUnitView(DTi18n.sharedI18n().translate(unit.headline)); // i18n
		contentsView.addChild(unitView);
		// View persons
		for (AECastPerson person : unit.persons) {
			transferContentsCastPerson(person);
		}
		// Texts
		if (!unit.texts.isEmpty()) {
			AECastTextView text_view = new AECastTextView(AEStringUtils.join(unit.texts, ", "));
			contentsView.addChild(text_view);
		}
	}

	@Override
	public void update(AEScreen screen, long frameElapsed) {
		// Auto scroll
		if (autoScroll) {

			passedTime += frameElapsed;
			float scrolling_duration = passedTime / 1000.0f;

			double max_offset = screen.getSize().getH() / 2 / 2;
			// On a 1000-high screen the offset starts at -250 and rises 25 per 1000 of passedTime,
			// e.g. -200 at 2000, before clamping.
			setHeightOffset(scrolling_duration * CAST_SCROLL_SPEED - max_offset);
		}

	}

}
