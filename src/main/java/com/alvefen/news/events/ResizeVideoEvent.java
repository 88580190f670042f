/*
 * Event that carries a CollapsingToolbarLayout.LayoutParams object. It keeps the very reference
 * passed in, so any change a receiver makes to those params also changes the sender's object.
 */
package com.alvefen.news.events;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ResizeVideoEvent {
    private CollapsingToolbarLayout.LayoutParams coorLayoutParams;

    public ResizeVideoEvent(CollapsingToolbarLayout.LayoutParams coorLayoutParams) {
        this.coorLayoutParams = coorLayoutParams;
    }

    public CollapsingToolbarLayout.LayoutParams getCoorLayoutParams() {
        return coorLayoutParams;
    }
}
