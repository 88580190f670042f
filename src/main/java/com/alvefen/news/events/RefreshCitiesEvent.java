/*
 * Carries a list of zip code UI models.
 */
package com.alvefen.news.events;

import com.alvefen.news.ui.settings.city.ZipCodeUIModel;

import java.util.ArrayList;
import java.util.List;

public class RefreshCitiesEvent {

    private List<ZipCodeUIModel> items = new ArrayList<>();

    public RefreshCitiesEvent(List<ZipCodeUIModel> items) {
        // Replaces the initial empty list, so a null argument makes getItems return null.
        this.items = items;
    }

    public List<ZipCodeUIModel> getItems() {
        return items;
    }
}
