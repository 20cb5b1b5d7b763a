/*
 * Keeps an ordered list of text lines. draw queues each visible, non-empty line on an AEScreen as
 * outlined credits-size text at depth 1000. Lines are placed inside a bounds box, aligned left or
 * right with a padding of 20.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

public class AEScreenLines {
	private static final int PADDING_WIDTH = 20;
	private AESize bounds = new AESize(0, 0);
	private double calculatedHeight;
	private List<AEScreenLine> lines = new ArrayList<>();
	private boolean rightAlignment;
	public AEScreenLines() {}
	public void add(AEScreenLine line)
		{lines.add(line);}
	public void draw(AEScreen screen, AEPoint pos) {
		// row counts only the lines actually drawn, so skipped lines leave no gap.
		int row = 0;
		for (int i = 0; i < lines.size(); i++){
			AEScreenLine line = lines.get(i);
			if (!line.getVisible() || "".equals(line.getString())) continue;
			AESize size = screen.calculateSize(line.getString(), AETextSize.CREDITS);
			// X is the padding, or for right alignment the bounds width minus text width minus
			// padding. Row spacing is 1.5 text heights, and Y is the bounds height minus the
			// shifted y. Example: bounds height 600, pos y 0, text height 20, second drawn row
			// gives 600 - 60 = 540.
			screen.addText(line.getString(), new AEPoint(
					pos.shift(rightAlignment ? bounds.getW() - size.getW() - PADDING_WIDTH : PADDING_WIDTH, Math.abs(size.getH()) * 1.5 * ++row)
					.getX(), bounds.getH() - pos.shift(rightAlignment ? bounds.getW() - size.getW() - PADDING_WIDTH : PADDING_WIDTH, Math.abs(size.getH()) * 1.5 * row).getY()), 1).withDepth(1000).withSize(AETextSize.CREDITS).withOutline(true);}}
	public AESize getBounds()
		{return bounds;}
	/**
	 * Adds 0.9 times the height of each visible, non-empty line. Heights are measured with the
	 * default font, not the credits font that draw uses.
	 */
	public double getCalculatedHeight(AEScreen screen){
		long height = 0;
		for (int i = 0; i < lines.size(); i++){
			AEScreenLine line = lines.get(i);
			if (!line.getVisible() || "".equals(line.getString())) continue;
			AESize size = screen.calculateSize(line.getString());
			height += Math.abs(size.getH()) * 0.9f;}
		return height;}
	public void setBounds(AESize bounds)
		{this.bounds = bounds;}
	public void setRightAlignment(boolean rightAlignment)
		{this.rightAlignment = rightAlignment;}}
