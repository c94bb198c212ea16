/*
 * Sets the FontAwesome typeface after the TextView is built from its layout attributes, so it
 * replaces any typeface those attributes set.
 */
package com.raltalix.digivents.ui.components.fontawesome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// A TextView in the FontAwesome typeface.
public class TextAwesome extends TextView {

    public TextAwesome(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setTypeface(DrawableAwesome.typeface(ctx));
    }
}
