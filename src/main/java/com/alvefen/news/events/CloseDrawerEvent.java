/*
 * Holds nothing; receivers tell it apart from other events purely by its class.
 */
package com.alvefen.news.events;

public class CloseDrawerEvent {
    public CloseDrawerEvent(){

    }
}
