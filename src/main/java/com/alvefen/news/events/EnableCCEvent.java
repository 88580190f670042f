/*
 * Empty event; receivers rely on its class alone, since it holds no data.
 */
package com.alvefen.news.events;

public class EnableCCEvent {
    public EnableCCEvent(){

    }
}
