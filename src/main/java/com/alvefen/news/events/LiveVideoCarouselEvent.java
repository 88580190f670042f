/*
 * Pairs one CoreItem with a Spanned title. The constructor sets both, and with no setters they
 * stay fixed afterward.
 */
package com.alvefen.news.events;

import android.text.Spanned;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

public class LiveVideoCarouselEvent {

    private CoreItem coreItem;
    private Spanned title;

    public LiveVideoCarouselEvent(CoreItem coreItem, Spanned title) {
        this.coreItem = coreItem;
        this.title = title;
    }

    public CoreItem getCoreItem() {
        return coreItem;
    }

    public Spanned getTitle() {
        return title;
    }
}
