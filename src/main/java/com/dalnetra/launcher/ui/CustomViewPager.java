/*
 * A ViewPager whose swipe paging can be switched off at runtime. When disabled, both touch hooks
 * return false without reaching ViewPager, so the pager neither claims nor handles the gesture.
 */
package com.dalnetra.launcher.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private boolean enabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enabled) {
            return super.onInterceptTouchEvent(event);
        }

        // Not intercepting lets touches go to child views while swiping is off.
        return false;
    }

    /**
     * Swiping starts enabled; passing false blocks user paging until it is enabled again.
     */
    public final void setSwipeEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
