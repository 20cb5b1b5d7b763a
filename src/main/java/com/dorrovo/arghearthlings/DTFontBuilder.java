/*
 * Settings are collected through chained with-calls and applied only in build, which can be called
 * again to make another font. Each build generates a new font from the TTF asset and disposes the
 * generator at once, so the caller owns the returned font. The ttf path has no default and must be
 * set before build.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Builds a BitmapFont from a TTF asset. The font is flipped, as the batch draws with y down.
 */
public class DTFontBuilder {

    private String ttf;
    private double size = 16;
    private double scale = 1;
    private double lineHeight = 1;
    private float borderWidth = 0;
    private Color borderColor = Color.BLACK;

    public DTFontBuilder withTtf(String path) {
        this.ttf = path;
        return this;
    }

    public DTFontBuilder withBorder(float width, Color color) {
        this.borderWidth = width;
        this.borderColor = color;
        return this;
    }

    public DTFontBuilder withSize(double size) {
        this.size = size;
        return this;
    }

    public DTFontBuilder withScale(double scale) {
        this.scale = scale;
        return this;
    }

    public DTFontBuilder withLineHeight(double lineHeight) {
        this.lineHeight = lineHeight;
        return this;
    }

    public BitmapFont build() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(ttf));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The size is truncated to whole pixels, so 16.7 gives 16.
        parameter.size = (int) size;
        parameter.borderWidth = borderWidth;
        parameter.borderColor = borderColor;
        parameter.flip = true;
        // Linear filtering keeps glyphs smooth when a scale other than 1 stretches them.
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;

        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();

        // The line height is set before scaling, so it scales with the font.
        font.getData().setLineHeight((float) (font.getData().lineHeight * lineHeight));
        font.getData().setScale((float) scale);
        return font;
    }
}
