/*
 * Finds a child view, cast unchecked to whatever type the caller assigns it to.
 */
package com.alvefen.news.utils.weather;

import android.view.View;

public class Ui {

    @SuppressWarnings("unchecked")
    public static <T extends View> T viewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
