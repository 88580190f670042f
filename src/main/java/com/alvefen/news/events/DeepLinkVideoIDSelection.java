/*
 * Event that carries one video id string fixed at construction.
 */
package com.alvefen.news.events;

public class DeepLinkVideoIDSelection {
    private String ID;

    public DeepLinkVideoIDSelection(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }
}
