/*
 * Empty event; its class alone is the signal that receivers check for.
 */
package com.alvefen.news.events;

public class DisableCCEvent {
    public DisableCCEvent(){

    }
}
