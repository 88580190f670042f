/*
 * Records a move of a city from one list position to another, held as two public ints.
 */
package com.alvefen.news.events;

public class CitiesReorderingCompletedEvent {

    public int from;
    public int to;

    public CitiesReorderingCompletedEvent(int from, int to){
        this.from = from;
        this.to = to;
    }
}
