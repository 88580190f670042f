/*
 * Has no fields, so any instance means the same as any other.
 */
package com.alvefen.news.events;

public class CloseCarouselAnimationEvent {
    public CloseCarouselAnimationEvent(){

    }
}
