/*
 * Package-private class with no fields, so only code in this package can create it.
 */
package com.alvefen.news.events;

class HideCounterEvent {

    public HideCounterEvent() {

    }
}
