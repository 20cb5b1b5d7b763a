/*
 * Scrollable list that shows maxItemsPerScreenToShow rows at a time, starting at indexOffset,
 * inside the canvas inset by 10% on each side. Each update recomputes every row's element and
 * delete bounds and marks visible only rows lying fully inside the view. draw and hit testing read
 * those flags and bounds, so they show the last update. Mouse wheel and touch drags change
 * indexOffset only through the clamping setIndexOffset. Triggering a row fires onSelect or
 * onDelete with its index.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view with all the complicated stuff done. 
 */
abstract class AEMenuListViewController extends AECaptionViewController {

	private static final AELogger LOGGER = new AELogger(AEMenuListViewController.class);
	
	// === Propeties ===
	
	public final List<AERow> rows = new ArrayList<>();
	
	/**
	 * Fired with the row index when a delete control is triggered; having any observer also makes
	 * draw show delete icons.
	 */
	public final AEObservers onDelete = new AEObservers();
	public final AEObservers onSelect = new AEObservers();

	private int indexOffset = 0;
	/**
	 * Offset saved at touchDown, so touchMove measures the whole drag from its start instead of
	 * adding up each move.
	 */
	private int indexOffsetOld = 0;
	/**
	 * Also splits the view height into equal row heights.
	 */
	private int maxItemsPerScreenToShow = 8;
	private AEPoint downIndicatorPosition;
	/**
	 * Set by touchDown; touchMove reads its start point.
	 */
	private AETapEvent touchEventOld = null;
	private AEPoint upIndicatorPosition;
	
	private AESprite upIndicator = new AESpriteBuilder().withPath("game/inventory/inventory_small_up_arrow_13x13_36dpi@2x.png").build(); 
	private AESprite downIndicator = new AESpriteBuilder().withPath("game/inventory/inventory_small_down_arrow_13x13_36dpi@2x.png").build();
	private AESprite deleteIcon = new AESpriteBuilder().withPath("game/userinterface/buttons/button_del_50x50_45dpi@2x.png").build();

	// === Topics ===
	
	AEMenuListViewController(String caption) {
		super(caption);
		// Zero pivot anchors the icon at the delete bounds origin passed in draw.
		deleteIcon.setPivot(AEPoint.zero());		
	}
	
	private AEBounds getView() {
		// Example: canvas at (0,0) sized 1000x500 gives px 100, py 50 and a view at (100,50) sized
		// 800x400.
		var cb = getCanvasBounds();
		var px = cb.size.getW() * 0.1f;
		var py = cb.size.getH() * 0.1f;
		return new AEBounds(cb.origin.getX() + px, cb.origin.getY() + py, cb.size.getW() - 2*px, cb.size.getH() - 2*py).floor();
	}
	
	private boolean hasAfterScrollIndicator() {
		// Example: 10 rows at offset 2 gives 2+8=10, not below 10, so no down arrow.
		return indexOffset + maxItemsPerScreenToShow < rows.size();
	}
	
	private boolean hasBeforeScrollIndicator() {
		return indexOffset > 0;
	}
	
	@Override
	public void draw(AEScreen pe, long increment) {
		super.draw(pe, increment);
		
		for(var row : rows) {
			if (row.isVisible()) {
				pe.addText(row.element.caption, row.element.bounds.origin, 1.0f).withSize(AETextSize.LIST).withDepth(row.element.level);
				if (onDelete.hasObservers())
					pe.addSprite(deleteIcon, row.delete.bounds.origin).withDepth(row.delete.level);			
			}
		}
		
		if (hasBeforeScrollIndicator()) pe.addSprite(upIndicator, upIndicatorPosition).withDepth(5000);		
		if (hasAfterScrollIndicator()) pe.addSprite(downIndicator, downIndicatorPosition).withDepth(5000);
	}

	@Override
	public void gatherControlElementAtPoint(AEPoint devicePoint, List<AEControlElement> candidates) {
		super.gatherControlElementAtPoint(devicePoint, candidates);
		
		for(var row : rows) {
			if (row.isVisible()) {
				// A point on the delete icon also lies inside the full-width element bounds, so
				// both are added.
				if (row.element.hitAtPoint(devicePoint)) candidates.add(row.element);
				if (row.delete.hitAtPoint(devicePoint)) candidates.add(row.delete);		
			}
		}
	}

	public void mouseScroll(AEMouseEvent data) {
		this.setIndexOffset(indexOffset + data.scroll);	
	}

	/**
	 * Be sure to have at least rows matching max items per screen.
	 * 
	 * @param newIndexOffset
	 */
	public void setIndexOffset(int newIndexOffset) {
		// Clamps to 0..max(0, rows-8). Example: 10 rows gives 0..2, so 5 becomes 2 and -3 becomes
		// 0; with 5 rows the offset stays 0.
		indexOffset = Math.min(Math.max(0, rows.size() - maxItemsPerScreenToShow), Math.max(0, newIndexOffset));
	}

	@Override
	public void touchDown(AETapEvent tapEvent) {
		super.touchDown(tapEvent);
		touchEventOld = tapEvent;
		indexOffsetOld = indexOffset;
	}
	
	@Override
	public void touchMove(AETapEvent tapEvent) {
		super.touchMove(tapEvent);
		var view = getView();
		var itemHeight = view.size.getH() / maxItemsPerScreenToShow;
		// Drag distance in row heights; the int cast truncates toward zero. Example: row height
		// 50, 120 px down gives 2, so an offset saved as 3 becomes 1.
		var deltaAbsolute = (tapEvent.device.drag.getY() - touchEventOld.device.start.getY()) / itemHeight; 
		setIndexOffset(indexOffsetOld - (int)deltaAbsolute);	
	}

	@Override
	public void triggerObject(AEControlElement object) {
		super.triggerObject(object);
		
		for(var row : rows) {
			// indexOf gives the row's position in rows; this is the value passed to the observers.
			var index = rows.indexOf(row);
			if (row.element.equals(object)) onSelect.fire(index);
			if (row.delete.equals(object)) onDelete.fire(index);
		}
	}
	
	@Override
	public void update(AEScreen pe, long increment) {
		super.update(pe, increment);
		
		var view = getView();
		
		if (!rows.isEmpty()) {
			var itemHeight = (view.size.getH() / maxItemsPerScreenToShow);

			for(int i = 0; i < rows.size(); i++) {
				var row = rows.get(i);
				// Rows before the offset get negative y and rows past the window land below the
				// view. Example: row height 50, offset 2: row 0 at -100, row 2 at 0.
				var rowIndexOffset = i - indexOffset;
				var rowY = rowIndexOffset * itemHeight;
				var bounds = new AEBounds(view.origin.getX(), view.origin.getY() + rowY, view.size.getW(), itemHeight).floor();
				row.element.withBounds(bounds);
				// Delete strip is right-aligned in the row, as wide as the icon.
				row.delete.withBounds(new AEBounds(view.origin.getX() + view.size.getW() - (deleteIcon.getSize().getW()), view.origin.getY() + rowY, deleteIcon.getSize().getW(), itemHeight).floor());
				row.setVisible(bounds.fitsInto(view));
			}				
		}
		
		// Arrows sit one arrow width right of the view's right edge; the down arrow's bottom meets
		// the view bottom.
		upIndicatorPosition = new AEPoint(view.origin.getX() + view.size.getW() + (upIndicator.getSize().getW()), view.origin.getY());
		downIndicatorPosition = new AEPoint(view.origin.getX() + view.size.getW() + (upIndicator.getSize().getW()), view.origin.getY() + view.size.getH() - (upIndicator.getSize().getH()));
	}
}
