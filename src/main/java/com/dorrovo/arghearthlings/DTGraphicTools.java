/*
 * Reads pixel data from a texture by preparing its texture data when needed and consuming its
 * pixmap. A color, a gray value or an alpha value is then derived from a single pixel.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

class DTGraphicTools {

    public static Pixmap getPixmap(Texture texture) {
        TextureData textureData = texture.getTextureData();
        if (!textureData.isPrepared()) {
            textureData.prepare();
        }
        Pixmap pix = textureData.consumePixmap();
        return pix;
    }

    public static Color getRGBAPixelColor(Texture texture, AEPoint point) {

        TextureData textureData = texture.getTextureData();
        if (!textureData.isPrepared()) {
            textureData.prepare();
        }
        Pixmap pix = textureData.consumePixmap();
        Color color = new Color(pix.getPixel((int) point.getX(), (int) point.getY()));
        // The pixmap is disposed only when the texture data reports that ownership passed to the
        // caller.
        if (textureData.disposePixmap()) {
            pix.dispose();
        }
        return color;
    }

    public static int getRGBAPixelGray(Texture texture, AEPoint point) {
        Color color = getRGBAPixelColor(texture, point);
        // Scales the alpha component, so alpha 0.5 gives 128 and alpha 1.0 gives 256.
        return (int) (256f * (color.a));
    }

    public static int getRGBPixelGray(Texture texture, AEPoint point) {
        Color colors = getRGBAPixelColor(texture, point);
        float avg = (colors.r + colors.g + colors.b) / 3f;
        // Averages red, green and blue: (1.0 + 0.5 + 0.0) / 3 = 0.5, which gives 128.
        return (int) (256f * avg);
    }

    public static boolean hasAlphaChannel(Texture texture) {
        return texture.getTextureData().getFormat().equals(Pixmap.Format.Alpha);
    }

}
