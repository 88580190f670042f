/*
 * Immutable carrier for one ZipCodeUIModel: the constructor sets it once, and there is a getter
 * but no setter.
 */
package com.alvefen.news.events;

import com.alvefen.news.ui.settings.city.ZipCodeUIModel;

public class AddCityEvent {

    private ZipCodeUIModel model;

    public AddCityEvent(ZipCodeUIModel model){
        this.model = model;
    }

    public ZipCodeUIModel getModel(){
        return this.model;
    }

}
