/*
 * Builds an AESprite from a texture, a resource path or neither. An explicit texture takes
 * precedence; a path is loaded through an AssetManager when one is set, otherwise straight from an
 * internal file. With no texture at all, a blank RGBA texture the size of the crop (or 0x0) is
 * created. With a crop, the rectangle is copied from a pixmap of the source into a new texture and
 * can be mirrored horizontally. TIMER logs each stage, and every result gets linear minification
 * and nearest magnification filtering.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * Builds a single sprite from a texture or a resource path, optionally cropped and flipped.
 * 
 */
public class AESpriteBuilder {

    //--------------- Static Fields > Logger
    
    private static final AELogger LOGGER = new AELogger(AESpriteBuilder.class);
    
    //--------------- Static Fields > Timer
    
    private static final AEStopwatch TIMER = new AEStopwatch(AESpriteBuilder.class);
    
    //--------------- Instance Fields
    
    private String resource = null;
    private Texture texture = null;
    private AEBounds crop = null;
    private boolean flip = false;
    private AssetManager assetManager = null;
    
    //--------------- Public Methods
    
    public AESprite build() {
        Texture sprite = texture;
        TIMER.stop("Start building texture.");
        if (sprite == null && resource != null && !resource.isEmpty()) {
            if (assetManager != null) {
                // finishLoadingAsset blocks until this asset is loaded, so the following get
                // returns it rather than failing.
                assetManager.load(resource, Texture.class);
                assetManager.finishLoadingAsset(resource);
                sprite = assetManager.get(resource, Texture.class);
            } else {
                // Without a manager, the builder owns this texture, which matters for the disposal
                // check further down.
                sprite = new Texture(Gdx.files.internal(resource));
            }
            TIMER.stop("Build texture directly.");
        }
        if (sprite == null) {
            // Blank fallback sized to the crop, or 0x0 when no crop is set.
            final AESize s = crop != null ? crop.size : AESize.ZERO;
            final Pixmap pm = new Pixmap((int)s.getW(), (int)s.getH(), Pixmap.Format.RGBA8888);

            // Blending None makes drawing copy pixels, alpha included, instead of compositing
            // them.
            pm.setBlending(Pixmap.Blending.None);

            sprite = new Texture(pm, Pixmap.Format.RGBA8888, false);
            pm.dispose();
            TIMER.stop("Built scaled texture.");
        }
        else if (crop != null) {
            final int w = (int)crop.size.getW();
            final int h = (int)crop.size.getH();
            final int x = (int)crop.origin.getX();
            final int y = (int)crop.origin.getY();
            
            // Fetches a pixmap of the source texture from AEPixmapCache to read the crop area
            // from.
            final Pixmap pm = AEPixmapCache.instance().fromTexture(resource, sprite, false);

            pm.setBlending(Pixmap.Blending.None);
            final Pixmap p2 = new Pixmap(w, h, Pixmap.Format.RGBA8888);
            p2.setBlending(Pixmap.Blending.None);
        
            // Copies the crop rectangle from the source to the destination's top-left: crop origin
            // (32, 0) sized 16x16 copies source pixels 32..47 by 0..15.
            p2.drawPixmap(pm, 0, 0, x, y, w, h);
            if (flip) {
                flipPixmap(p2);
            }
            
            // Only a texture loaded directly from a file here is disposed; a caller-supplied
            // texture or one held by the asset manager is left alone.
            if (texture == null && assetManager == null) {
                sprite.dispose();
            }
            sprite = new Texture(p2, Pixmap.Format.RGBA8888, false);
            TIMER.stop("Built cropped texture.");
            // The new texture has taken its pixels from p2, so the temporary pixmap can be
            // released.
            p2.dispose();
        }

        sprite.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
        final AESprite s = new AESprite(sprite);
        s.setResource(resource);
        TIMER.stop("Done.");
        return s;
    }
    
    /**
     * Mirrors each row in place by swapping pixel x with w - 1 - x. With width 5, columns 0 and 4
     * and columns 1 and 3 swap, and the middle column 2 stays put because x stops before w / 2 =
     * 2.
     */
    public void flipPixmap(Pixmap f) {
        TIMER.stop("Flipping pixmap.");
        final int w = f.getWidth();
        final int h = f.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w / 2; x++) {
                final int pa = f.getPixel(x, y);
                final int mx = w - x - 1;
                f.drawPixel(x, y, f.getPixel(mx, y));
                f.drawPixel(mx, y, pa);
            }
        }
        TIMER.stop("Flipped pixmap.");
    }
    
    public AESpriteBuilder withCrop(AEBounds bnds) {
        crop = bnds;
        return this;
    }

    public AESpriteBuilder withFlip(boolean fx) {
        flip = fx;
        return this;
    }

    public AESpriteBuilder withManager(AssetManager manager) {
        assetManager = manager;
        return this;
    }

    public AESpriteBuilder withPath(String res) {
        resource = res;
        return this;
    }

    public AESpriteBuilder withTexture(Texture sprite) {
        texture = sprite;
        return this;
    }
    
}
