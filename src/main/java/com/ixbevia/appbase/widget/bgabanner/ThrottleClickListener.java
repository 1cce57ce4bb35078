/*
 * Click listener that hands a click to onThrottledClick only when more than intervalMillis (1000
 * by default) has passed since the last accepted click. Rejected clicks don't restart the timer.
 */
package com.ixbevia.appbase.widget.bgabanner;

import android.view.View;

public abstract class ThrottleClickListener implements View.OnClickListener{

    private int intervalMillis = 1000;


    private long lastClickTime = 0;

    public ThrottleClickListener() {
    }

    public ThrottleClickListener(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract void onThrottledClick(View view);


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Since lastClickTime starts at 0, the first click always passes.
        if (currentTime - lastClickTime > intervalMillis) {
            lastClickTime = currentTime;
            onThrottledClick(v);
        }
    }

}
