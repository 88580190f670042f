/*
 * Turns pages on a timer by posting one runnable to a main-thread Handler, which moves to the next
 * page and then posts itself again. The autoScrolling flag and the pending callback together form
 * the timer's state. startAutoScroll and stopAutoScroll set both. Touches, attach and detach only
 * cancel or re-post the callback. The pagingEnabled flag blocks user swipes, and turning paging
 * off also stops the timer.
 */
package com.alvefen.news.ui.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can turn its pages by itself, going back to the first page after the last one,
 * and whose swiping can be turned off.
 */
public class InfiniteViewPager extends ViewPager {

    private static final int DEFAULT_AUTO_SCROLL_TIME = 4000;

    /**
     * Bound to the main looper, so the runnable's page changes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pagingEnabled = true;
    private boolean autoScrolling = false;
    private int autoScrollTime = DEFAULT_AUTO_SCROLL_TIME;

    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // A run already queued before stopAutoScroll ends here without re-posting, which ends
            // the chain.
            if (!autoScrolling) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            int count = adapter != null ? adapter.getCount() : 0;
            if (count > 1) {
                // With 3 pages, the pager goes 0, 1, 2, 0. Only the jump from 2 back to 0 is made
                // without animation, so it does not scroll back across every page.
                int next = (getCurrentItem() + 1) % count;
                setCurrentItem(next, next != 0);
            }
            // The runnable re-posts even when there are fewer than 2 pages, so scrolling begins
            // once the adapter has more.
            handler.postDelayed(this, autoScrollTime);
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
        if (!enabled) {
            stopAutoScroll();
        }
    }

    /**
     * @param autoScrollTime milliseconds each page stays before the next one comes
     */
    public void setAutoScrollTime(int autoScrollTime) {
        // A zero or negative time falls back to 4000 ms. A new value applies from the next post
        // onward.
        this.autoScrollTime = autoScrollTime > 0 ? autoScrollTime : DEFAULT_AUTO_SCROLL_TIME;
    }

    public void startAutoScroll() {
        // Clearing first keeps repeated calls from running two chains at once, which would turn
        // pages twice as fast.
        handler.removeCallbacks(autoScrollRunnable);
        autoScrolling = true;
        handler.postDelayed(autoScrollRunnable, autoScrollTime);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, super is never consulted, so children get every touch and no swipe
        // starts.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pagingEnabled) {
            return false;
        }
        if (autoScrolling) {
            // start counting again once the user has let go of the page
            int action = event.getActionMasked();
            // A finger down cancels the pending turn, and lifting it or a cancel restarts the full
            // delay.
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(autoScrollRunnable);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(autoScrollRunnable);
                handler.postDelayed(autoScrollRunnable, autoScrollTime);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after detach, which cancelled the callback but left autoScrolling set.
        if (autoScrolling) {
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, autoScrollTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }
}
