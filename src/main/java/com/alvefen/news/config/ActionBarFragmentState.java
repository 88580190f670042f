package com.alvefen.news.config;

/**
 * The kinds of screen the action bar adapts to (see ActionBarDecoratorIfc.changeForState).
 */
public enum ActionBarFragmentState {
    /**
     * Adding new states at the end keeps the ordinals of existing ones unchanged.
     */
    PAGER_FRAGMENT,
    WEB_FRAGMENT,
    SUBCATEGORY_FRAGMENT,
    VIDEO_FRAGMENT,
    IMAGE_FRAGMENT,
    PUSH_SETTING_FRAGMENT
}
