/*
 * Builds a new GradientDrawable filled with the given solid color.
 */
package com.raltalix.digivents;

import android.graphics.drawable.GradientDrawable;

public class ThemeSettings {

    public static GradientDrawable getGradientDrawable(Digivents ctx, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        return d;
    }
}
