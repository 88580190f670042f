/*
 * Event that wraps an Android Intent. Receivers get the same Intent object, not a copy, so any
 * changes they make are shared.
 */
package com.alvefen.news.events;

import android.content.Intent;

public class StartDeepLinkStoryEvent {
    private Intent intent;

    public StartDeepLinkStoryEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
