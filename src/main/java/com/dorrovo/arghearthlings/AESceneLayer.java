/*
 * Holds one named scene layer whose optional sprite is queued on a screen at the layer position
 * plus an offset, with X scaled by paralax. dispose releases the sprite and drops all references.
 */
package com.dorrovo.arghearthlings;

class AESceneLayer {
	private static final AELogger LOGGER = new AELogger(AESceneLayer.class);
	private String name;
	public float paralax;
	public AEPoint position;
	public AESprite sprite;
	public AESceneLayer(String name) {
		this.name = name;}
	public void dispose(){
		LOGGER.info("Disposing " + toString());
		if (sprite != null) sprite.dispose();
		name = null;
		sprite = null;
		position = null;}
	public void draw(AEScreen screen, AEPoint offset){
		// After dispose the sprite is null, so drawing becomes a no-op; otherwise position must
		// already be set.
		if (sprite == null) return;
		screen.addSprite(sprite, position.shift(offset).multiply(paralax, 1));}
	public String getName()
		{return name;}
	public String toString() 
		{return getClass().getSimpleName() + " { name: " + name + " }";}}
