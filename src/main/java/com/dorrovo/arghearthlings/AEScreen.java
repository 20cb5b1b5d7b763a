/*
 * Collects draw commands for one frame and renders them through libGDX. Callers queue sprites,
 * text and outlined areas with the add and draw methods. Each of these returns its AEDrawCommand,
 * and settings chained onto it later still count, because nothing is drawn until renderSprites.
 * renderSprites sorts the queue with AESpriteSorter and draws sprites and text in one SpriteBatch
 * pass. It then draws areas as line polygons with a ShapeRenderer that shares the batch
 * projection, and empties the queue. The first constructed screen becomes the static shared
 * instance, and the screen size follows the window aspect ratio at a fixed world height.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AEScreen {
	private static final AELogger LOGGER = new AELogger(AEScreen.class);
	/**
	 * Set only by the first constructor call; later screens do not replace it, and instance()
	 * returns null until one is built.
	 */
	private static AEScreen instance;
	public BitmapFont bubbleFont;
	private SpriteBatch batch;
	private AESprite denySprite;
	public BitmapFont headlineFont;
	public BitmapFont creditsFont;
	public BitmapFont listFont;
	public BitmapFont defaultFont;
	private int scale;
	private AESprite pointSprite;
	private PolygonSpriteBatch polygonBatch;
	private AESprite sandClockSprite;
	private ShapeRenderer shapeRenderer = new ShapeRenderer();
	/**
	 * Pending commands for the current frame, filled by the add methods and emptied at the end of
	 * renderSprites.
	 */
	private List<AEDrawCommand> sprites = new ArrayList<>();
	private AESpriteSorter spriteSorter = new AESpriteSorter();
	/**
	 * Any size not listed here falls back to defaultFont. The fonts are public fields assigned
	 * from outside, so they must be set before text is measured or rendered.
	 */
	private BitmapFont fontOfSize(AETextSize size){
		if (AETextSize.BUBBLE.equals(size))
				return bubbleFont;
		else if (AETextSize.CAPTION.equals(size))
				return headlineFont;
		else if (AETextSize.CREDITS.equals(size))
				return creditsFont;
		else if (AETextSize.LIST.equals(size))
				return listFont;
		else return defaultFont;}
	public AEScreen(SpriteBatch batch) {
		if (instance == null) instance = this;
		// The marker sprites are loaded once and reused by every marker call, all at depth 3000.
		pointSprite = new AESpriteBuilder().withPath("game/effects/hitPoint_Success_Translucent_40x40_72dpi@2x.png").build();
		pointSprite.setDepth(3000);
		denySprite = new AESpriteBuilder().withPath("game/effects/hitPoint_Deny_Translucent_40x40_72dpi@2x.png"   ).build();
		denySprite.setDepth(3000);
		sandClockSprite = new AESpriteBuilder().withPath("game/effects/hitPoint_sandclock_72dpi@2x.png"   ).build();
		sandClockSprite.setDepth(3000);
		polygonBatch = new PolygonSpriteBatch();
		this.batch = batch;
		scale = AEConstants.WORLD_SCALE;}
	public static AEScreen instance() {return instance;}
	public AEDrawCommand addArea(AEArea area, AEPoint pos, float alpha){
		AEDrawCommand command = new AEDrawCommand(area).withPosition(pos).withAlpha(alpha);
		sprites.add(command);
		return command;}
	public AEDrawCommand addRect(AEBounds bounds, AEPoint pos, float alpha){
		return addArea(new AEArea(), pos, alpha);}
	public AEDrawCommand addSprite(AESprite sprite, AEPoint pos) {
		return addSprite(sprite, pos, 1);}
	/**
	 * A hidden sprite is not queued, but a command is still returned so chained calls keep
	 * working; settings made on it then affect nothing.
	 */
	public AEDrawCommand addSprite(AESprite sprite, AEPoint pos, float alpha) {
		AEDrawCommand command = new AEDrawCommand(sprite).withPosition(pos).withAlpha(alpha);
		if (!sprite.isHidden()){
			sprites.add(command);}
		return command;}
	public AEDrawCommand addText(String text, AEPoint pos, float alpha){
		AEDrawCommand command = new AEDrawCommand(text).withPosition(pos).withAlpha(alpha);
		sprites.add(command);
		return command;}
	/**
	 * If the given size has a smaller diagonal than the screen, the widths are compared, otherwise
	 * the heights. Example: size 960x540 against screen 1920x1080 gives 960 / 1920 = 0.5.
	 */
	public double calcStretch(AESize size){
		double originValue;
		double ratioValue;
		if (size.diagonale() < getSize().diagonale()){
			originValue = size.getW();
			ratioValue = getSize().getW();}
		else {
			originValue = size.getH();
			ratioValue = getSize().getH();}
		return originValue / ratioValue;}
	/**
	 * The layout height is passed through abs so the returned size is never negative.
	 */
	public AESize calculateSize(String string){
		GlyphLayout glyphLayout = new GlyphLayout(defaultFont, string);
		return new AESize(glyphLayout.width, Math.abs(glyphLayout.height));}
	public AESize calculateSize(String string, AETextSize size){
		GlyphLayout glyphLayout = new GlyphLayout(fontOfSize(size), string);
		return new AESize(glyphLayout.width, Math.abs(glyphLayout.height));}
	/**
	 * Lays the text out wrapped and centred within maxWidth, so the result is the size of the
	 * wrapped block; maxWidth is cut to a whole number first.
	 */
	public AESize calculateSize(String string, BitmapFont font, double maxWidth){
		GlyphLayout glyphLayout = new GlyphLayout(font, string, Color.WHITE, (long)maxWidth, Align.center, true);
		return new AESize(glyphLayout.width, Math.abs(glyphLayout.height));}
	public AEPoint center()
		{return getSize().center();}
	/**
	 * Fills the frame with opaque black and sets a line width of 2 for the area outlines drawn
	 * later.
	 */
	public void clear(){
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glDisable(GL20.GL_BLEND);
		Gdx.gl.glLineWidth(2);}
	/**
	 * Uses the same success marker as drawPoint, but at a tenth of its size instead of a quarter.
	 */
	public AEDrawCommand drawAxe(AEPoint pos) {
		return addSprite(pointSprite, pos).withZoom(0.1f).withColor(Color.CLEAR);}
	public AEDrawCommand drawDeny(AEPoint pos) {
		return addSprite(denySprite, pos).withZoom(0.5f).withColor(Color.CLEAR);}
	public AEDrawCommand drawPoint(AEPoint pos) {
		return addSprite(pointSprite, pos).withZoom(0.25).withColor(Color.CLEAR);}
	public void drawSandclock(AEPoint pos) {
		addSprite(sandClockSprite, pos).withZoom(0.5f).withColor(Color.CLEAR);}
	public SpriteBatch getBatch()
		{return batch;}
	public AEBounds getBounds()
		{return new AEBounds(AEPoint.zero(), getSize());}
	public PolygonSpriteBatch getPolygonBatch()
		{return polygonBatch;}
	public int getScale()
		{return scale;}
	/**
	 * The height is fixed at WORLD_HEIGHT_2X and the width follows the window aspect ratio, both
	 * floored. Example: a 1600x900 window with a constant of 1000 gives 1777x1000.
	 */
	public AESize getSize(){
		double aspectRatio = (double)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		return new AESize(aspectRatio, 1).multiply(AEConstants.WORLD_HEIGHT_2X).floor();}
	public void renderSprites(){
		// Sorting first makes the draw order follow the sorter rather than the order in which
		// commands were added.
		Collections.sort(sprites, spriteSorter);
		batch.begin();
		for (AEDrawCommand object : sprites){
			// The batch tint stays white, so only the command alpha changes how the sprite looks.
			batch.setColor(1, 1, 1, (float)object.getAlpha());
			if (object.getSprite() != null){
				// Shifts by the negated pivot scaled by zoom, so the sprite pivot lands on the
				// command position.
				AEPoint pos = object.getPosition().shift(object.getSprite().getPivot().negate().multiply(object.getZoom()));
				AESize size = object.getSprite().getSize().multiply(object.getZoom());
				// Bounds set on the command override the computed position and size; in both cases
				// all four values are floored to whole units.
				AEBounds bounds = object.getBounds() != null
								? new AEBounds(
									Math.floor(object.getBounds().origin.getX()), Math.floor(object.getBounds().origin.getY()),
									Math.floor(object.getBounds().size.getW()  ), Math.floor(object.getBounds().size.getH()  ))
								: new AEBounds(
									Math.floor(pos.getX() ), Math.floor(pos.getY() ),
									Math.floor(size.getW()), Math.floor(size.getH()));
				// Commands whose bounds do not intersect the screen bounds are skipped.
				if (getBounds().intersects(bounds)){
					Texture sprite = object.getSprite().getSprite();
					if (sprite != null){
						// A rotated draw turns about the command axe; both branches draw the whole
						// texture with a vertical flip.
						if (object.getAngle() != 0)
								batch.draw(sprite, (long)bounds.origin.getX(), (long)bounds.origin.getY(), (float)object.getAxe().getX(), (float)object.getAxe().getY(), (long)bounds.size.getW(), (long)bounds.size.getH(), 1, 1, (float)object.getAngle(), 0, 0, sprite.getWidth(), sprite.getHeight(), false, true);
						else	batch.draw(sprite, (long)bounds.origin.getX(), (long)bounds.origin.getY(), (long)bounds.size.getW(), (long)bounds.size.getH(), 0, 0, object.getSprite().getSprite().getWidth(), object.getSprite().getSprite().getHeight(), false, true);}}}
			// Text is checked separately, so one command carrying both a sprite and text draws
			// both.
			if (object.getText() != null){
				AEPoint pos = object.getPosition();
				BitmapFont font = fontOfSize(object.getTextSize());
				Color color = object.getColor();
				// RGB comes from the command colour, but alpha comes from the command alpha rather
				// than from the colour.
				font.setColor(color.r, color.g, color.b, (float)object.getAlpha());
				// A max width of 0 draws the text unwrapped at the floored position; otherwise it
				// is centred within maxWidth and wrapped only when isWordwrap is set.
				if (object.getMaxWidth() == 0)
						font.draw(getBatch(), object.getText(), (long)Math.floor(pos.getX()), (long)Math.floor(pos.getY()));
				else	font.draw(getBatch(), object.getText(), (long)Math.floor(pos.getX()), (long)Math.floor(pos.getY()), (long)object.getMaxWidth(), Align.center, object.isWordwrap());}}
		batch.end();
		// Auto shape type lets set() switch to Line mode inside begin/end. Sharing the batch
		// projection places shapes in the same coordinates as the sprites.
		shapeRenderer.setAutoShapeType(true);
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		shapeRenderer.begin();
		for (AEDrawCommand object : sprites){
			if (object.getArea() != null){
				
				// The current shape type is saved so it can be put back after this area forces
				// Line mode.
				ShapeRenderer.ShapeType sr = shapeRenderer.getCurrentType();
				
				Color sc = shapeRenderer.getColor();
				shapeRenderer.set(ShapeRenderer.ShapeType.Line);
				shapeRenderer.setColor(object.getColor());
				
				AEMutablePoint offset = AEMutablePoint.newFromPoint(object.getPosition());
				AEVertices areaVertices = new AEVertices(object.getArea().polyline());
				// Only real polygons with alpha above 0 are drawn; their vertices are scaled by
				// AEConstants.STRETCH and then shifted to the command position.
				if (areaVertices.isPloygon() && object.getAlpha() > 0){
					areaVertices.multiply((float)AEConstants.STRETCH.getX(), (float)AEConstants.STRETCH.getY()).shift(offset);
					shapeRenderer.polygon(areaVertices.toVertices());}
				
				shapeRenderer.set(sr);
				shapeRenderer.setColor(sc);}}
		shapeRenderer.end();
		// Because the queue is emptied, every command must be added again on each frame.
		sprites.clear();}}
