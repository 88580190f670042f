package com.alvefen.news.events;

/**
 * EventBus event when orientation change from portrait to landscape or vice versa.
 */
public class OrientationChange {

}
