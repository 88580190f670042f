package com.alvefen.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.listeners.ScrollToTopListener;

/**
 * Holds the Taboola recommendations at the end of a story. While widget scrolling is enabled the widget
 * scrolls by itself (the story list no longer takes the drag); once the widget is back at its top and the
 * user drags down, the {@link ScrollToTopListener} is told so it can hand the scrolling back to the story.
 */
public class TaboolaScrollableView extends FrameLayout {

    private TaboolaWidget taboolaWidget;
    private ScrollToTopListener scrollToTopListener;
    private boolean enableWidgetScroll = false;
    private boolean scrollEnabled = false;
    private String pageUrl;
    private float lastY;

    public TaboolaScrollableView(Context context) {
        super(context);
    }

    public TaboolaScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaboolaScrollableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the recommendations for the given story. */
    public void loadTaboola(CoreItem item, Context context) {
        if (taboolaWidget == null) {
            taboolaWidget = new TaboolaWidget(context);
            addView(taboolaWidget, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (item != null) {
            pageUrl = item.getCanonical_url() != null ? item.getCanonical_url() : item.getLink();
        }
        taboolaWidget.setTag(pageUrl);
    }

    public void setScrollToTopListener(ScrollToTopListener listener) {
        this.scrollToTopListener = listener;
    }

    public void removeOnScrollListener() {
        this.scrollToTopListener = null;
    }

    /** Lets the widget scroll by itself (true) or leaves the scrolling to the story list (false). */
    public void enableWidgetScrolling(boolean enable) {
        this.enableWidgetScroll = enable;
        setScrollEnabled(enable);
    }

    public boolean isEnableWidgetScroll() {
        return enableWidgetScroll;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        if (getParent() != null && !scrollEnabled) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean draggingDown = event.getY() > lastY;
                    lastY = event.getY();
                    boolean atTop = taboolaWidget == null || !taboolaWidget.canScrollVertically(-1);
                    if (draggingDown && atTop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        if (scrollToTopListener != null) {
                            scrollToTopListener.onTaboolaWidgetOnTop();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** Drops the widget; the view shows nothing afterwards. */
    public void destroy() {
        scrollToTopListener = null;
        enableWidgetScroll = false;
        scrollEnabled = false;
        if (taboolaWidget != null) {
            taboolaWidget.removeAllViews();
            taboolaWidget = null;
        }
        removeAllViews();
    }
}
