/*
 * Carries a TaboolaWidget and, optionally, a FrameLayout, both held as public, mutable fields.
 */
package com.alvefen.news.events;

import android.widget.FrameLayout;

import com.cyratra.android.TaboolaWidget;

public class TaboolaVisibleEvent {

    public TaboolaWidget taboolaWidget;
    public FrameLayout scrollView;

    /**
     * Leaves scrollView null, so code that reads it must handle that case.
     */
    public TaboolaVisibleEvent(TaboolaWidget taboolaWidget) {
        this.taboolaWidget = taboolaWidget;
    }

    public TaboolaVisibleEvent(TaboolaWidget taboolaWidget,
                               FrameLayout scrollView) {
        this.taboolaWidget = taboolaWidget;
        this.scrollView = scrollView;
    }
}
