package com.alvefen.news.config;

import android.app.Activity;
import android.view.View;

/**
 * Gives the decorator of the action bar views (logo, live icon, weather, share, done) found in a view.
 */
public class ActionBarDecoratorFactory {

    private ActionBarDecoratorFactory() {
    }

    /**
     * @param activity the activity that shows the action bar
     * @param view     a view that holds the action bar's views (the toolbar or the activity's content)
     */
    public static ActionBarDecoratorIfc getDecorator(Activity activity, View view) {
        return new BaseActionBarDecorator(activity, view) {
        };
    }
}
