/*
 * Wraps one string naming a previous screen. The public constructor and the newInstance factory
 * build the same object, and a setter allows the value to be replaced.
 */
package com.alvefen.cms.entity.core;

public class PreviousScreen {
    private String previousScreen;

    /**
     * Does the same as calling the public constructor directly.
     */
    public static PreviousScreen newInstance(String previousScreen)
    {
        return new PreviousScreen(previousScreen);
    }

    public PreviousScreen(String previousScreen) {
        this.previousScreen = previousScreen;
    }

    public String getPreviousScreen() {
        return previousScreen;
    }

    public void setPreviousScreen(String previousScreen) {
        this.previousScreen = previousScreen;
    }
}
