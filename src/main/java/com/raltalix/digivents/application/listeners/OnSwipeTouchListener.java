/*
 * Touch listener that turns horizontal flings into onSwipeLeft or onSwipeRight calls, which
 * subclasses override.
 */
package com.raltalix.digivents.application.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    public OnSwipeTouchListener(Context ctx) {
        detector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // Only flings that move farther sideways than up or down count: dx 120 with dy 30
                // is a right swipe, while dx 20 with dy 80 is ignored and left unconsumed.
                if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) return false;
                if (dx > 0) onSwipeRight();
                else onSwipeLeft();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
