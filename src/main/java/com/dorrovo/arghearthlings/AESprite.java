/*
 * Holds one texture together with its size, pivot, position, depth and hidden flag. The
 * constructor takes the size from the texture and puts the pivot at the size's center. getBounds
 * places the rectangle at position minus pivot, so position marks where the pivot lands. Pixel
 * reads go through a pixmap pulled from the texture data on first use and then cached, and dispose
 * releases both the texture and that pixmap.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

/**
 * A sprite wraps a texture together with its size, pivot, position and drawing depth.
 * 
 */
public class AESprite implements AEDrawable {
    
    //--------------- Static Fields > Logger
    
    private static final AELogger LOGGER = new AELogger(AESprite.class);
    
    //--------------- Instance Fields
    
    private AEPoint pivot, position;  
    /**
     * position stays null until setPosition is called, and getBounds checks for that.
     */
    private AESize size;   
    private String resource = null;
    private Texture texture = null;
    private long depth = 0;
    private boolean hidden = false;
    /**
     * Filled lazily by pixmap() and released by dispose.
     */
    private Pixmap pixmap = null;
    
    //--------------- Constructors
    
    public AESprite(Texture sprite) {
        setSize(new AESize(sprite.getWidth(), sprite.getHeight()));
        // The pivot defaults to the center, so until it is changed the position refers to the
        // sprite's middle.
        setPivot(center());
        setTexture(sprite);
    }

    //--------------- Public Methods
    
    public AEPoint center() {
        return getSize().center();
    }

    public long depth() {
        return depth;
    }
    
    public void dispose() {
        LOGGER.info("Disposing "+toString());
        // Each resource is nulled after disposal, so a second dispose call skips what was already
        // released.
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
        if (pixmap != null) {
            pixmap.dispose();
            pixmap = null;
        }
    }
    
    public AEBounds getBounds() {
        AEXmlTools.DTRequireObject(position, "position", "Missing position in sprite.");
        AEXmlTools.DTRequireObject(pivot, "pivot", "Missing pivot in sprite.");
        // Top-left corner is position minus pivot: position (100, 100) with pivot (16, 16) on a
        // 32x32 sprite gives bounds from (84, 84) sized 32x32.
        return new AEBounds(position.shift(pivot.negate()), size);
    }
    
    public int getGrayAtPos(AEPoint p) {
        // Coordinates are truncated to int before the lookup, and the pixel int is read as
        // RGBA8888 into a Color.
        final Color c = new Color(pixmap().getPixel((int)p.getX(), (int)p.getY()));
        // Alpha-only pixmaps use the alpha channel as the gray level; other formats average red,
        // green and blue.
        final float gray = pixmap().getFormat().equals(Pixmap.Format.Alpha) ? c.a : (c.r + c.g + c.b) / 3.0f;
        // Scales the 0..1 gray level by 256: 0.5 gives 128 and a full 1.0 gives 256.
        return (int)(gray*256.0f);
    }
    
    public AEPoint getPivot() {
        return pivot;
    }
    
    public AEPoint getPosition() {
        return position;
    }
    
    public AESize getSize() {
        return size;
    }
    
    @Override
    public Texture getSprite() {
        return texture;
    }
    
    public boolean isHidden() {
        return hidden;
    }
    
    public Pixmap pixmap() {
        // Prepares the texture data only if needed, consumes its pixmap once and reuses it on
        // later calls.
        if (pixmap == null) {
            final TextureData td = texture.getTextureData();
            if (!td.isPrepared()) {
                td.prepare();
            }
            pixmap = td.consumePixmap();
        }
        return pixmap;
    }
    
    public void setDepth(long depth) {
        this.depth = depth;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setPivot(AEPoint pivot) {
        AEXmlTools.DTRequireObject(pivot, "pivot");
        this.pivot = pivot;
    }

    public void setPosition(AEPoint position) {
        AEXmlTools.DTRequireObject(position, "position");
        this.position = position;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSize(AESize size) {
        AEXmlTools.DTRequireObject(size, "size");
        this.size = size;
    }

    public void setTexture(Texture sprite) {
        AEXmlTools.DTRequireObject(sprite, "texture");
        this.texture = sprite;
    }

    public int sort(AESprite s) {
        // Orders by ascending depth: negative when this sprite's depth is lower than the other's.
        return Long.compare(depth, s.depth);
    }
    
    //--------------- Public Methods > overwrites Object
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName()+" { name: "+resource+", size: "+size+" }";
    }

}
