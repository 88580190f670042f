/*
 * Event that carries a removeBar flag fixed at construction and read through isRemoveBar.
 */
package com.alvefen.news.events;

public class RemoveTestingTagEvent {
    private boolean removeBar;

    public RemoveTestingTagEvent(boolean removeBar) {
        this.removeBar = removeBar;
    }

    public boolean isRemoveBar() {
        return removeBar;
    }
}
