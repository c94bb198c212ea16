/*
 * Builder reads the glyph text from its string resource and passes it, with the size and colour,
 * to the private constructor, which sets up one Paint. draw then centres the glyph in a
 * size-by-size square. TextAwesome loads the same font through typeface.
 */
package com.raltalix.digivents.ui.components.fontawesome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

// Draws one FontAwesome glyph (a string resource) at the given size and colour.
public class DrawableAwesome extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String glyph;
    private final int size;

    /**
     * Creates a new Typeface from the bundled asset on each call; the asset name must match the
     * font file in assets.
     */
    static Typeface typeface(Context ctx) {
        return Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
    }

    private DrawableAwesome(Context ctx, String glyph, int size, int color) {
        this.glyph = glyph;
        this.size = size;
        paint.setTypeface(typeface(ctx));
        paint.setTextSize(size);
        // CENTER alignment makes the x passed to drawText the glyph's middle, so size / 2f centres
        // it.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // The baseline sits descent above the bottom edge, so descenders end at y = size. With
        // size 48 and descent 10, the baseline is at 38.
        canvas.drawText(glyph, size / 2f, size - paint.descent(), paint);
    }

    @Override
    public int getIntrinsicWidth() { return size; }

    @Override
    public int getIntrinsicHeight() { return size; }

    @Override
    public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

    /**
     * TRANSLUCENT because only the glyph's own pixels are painted.
     */
    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    public static class Builder {
        private final Context ctx;
        private final int stringRes;
        /**
         * size and color stay 0 unless set: a size of 0 gives a zero-sized drawable, and a colour
         * of 0 is fully transparent.
         */
        private int size;
        private int color;

        public Builder(Context ctx, int stringRes) {
            this.ctx = ctx;
            this.stringRes = stringRes;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public DrawableAwesome build() {
            return new DrawableAwesome(ctx, ctx.getString(stringRes), size, color);
        }
    }
}
