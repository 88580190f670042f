/*
 * Empty signal class with an empty constructor and no state at all.
 */
package com.alvefen.news.events;

public class CloseSplashScreenEvent {
    public CloseSplashScreenEvent() {

    }
}
