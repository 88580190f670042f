/*
 * Blocks swiping in both touch entry points while pagingEnabled is false and otherwise defers to
 * ViewPager. The flag is read on every event, so changing it takes effect on the next touch.
 */
package com.alvefen.news.ui.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off.
 */
public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns without calling super, so children keep every touch while paging is off.
        if (!pagingEnabled) {
            return false;
        }
        try {
            // Only IllegalArgumentException is caught. Returning false leaves the gesture with the
            // child.
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // pointer index out of range while zooming a child
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The short-circuit skips super when paging is off, so the event is not consumed.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
