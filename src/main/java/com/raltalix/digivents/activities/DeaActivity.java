/*
 * Base activity that wraps content set through either overridden setContentView in a vertical
 * layout with a header image on top, unless a subclass returns false from showHeaderImage.
 */
package com.raltalix.digivents.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.R;
import com.raltalix.digivents.Utility;

public class DeaActivity extends Activity {

    public Digivents getDigiventsContext() {
        return (Digivents) getApplication();
    }

    // When true the header image stands above the content.
    public boolean showHeaderImage() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent so the view goes through setContentView(View) and gets the
        // header too.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (!showHeaderImage()) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView header = new ImageView(this);
        header.setImageResource(R.drawable.header);
        header.setScaleType(ImageView.ScaleType.FIT_XY);
        // The header is 48 dp tall: at density 2.0 that is 96 pixels, rounded to the nearest
        // pixel.
        root.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * Utility.getDensity(this)));
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(root);
    }
}
