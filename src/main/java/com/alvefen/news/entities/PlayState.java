/*
 * Three playback states: not yet played, playing and paused.
 */
package com.alvefen.news.entities;

public enum PlayState {
    UNPLAYED,
    PLAYING,
    PAUSED;
}
