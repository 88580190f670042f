/*
 * Event that carries a zip code string fixed at construction.
 */
package com.alvefen.news.events;

public class CurrentZipCodeEvent {
    private String zipcode;

    public CurrentZipCodeEvent(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getZipcode() {
        return zipcode;
    }
}
