// Stand-in for the renamed Taboola SDK's ScrollToTopListener (com.cyratra.android.listeners), which no registry
// serves: told when a Taboola widget has scrolled back to its top.
package com.cyratra.android.listeners;

public interface ScrollToTopListener {

    void onTaboolaWidgetOnTop();
}
