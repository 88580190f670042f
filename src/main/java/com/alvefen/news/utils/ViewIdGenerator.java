/*
 * Hands out integer ids from one shared atomic counter, so concurrent callers each get a distinct
 * value; the first id returned is 2.
 */
package com.alvefen.news.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    private static ViewIdGenerator INSTANCE = new ViewIdGenerator();
    private final AtomicInteger seq;

    private ViewIdGenerator() {
        seq = new AtomicInteger(1);
    }

    public int getUniqueId() {
        return seq.incrementAndGet();
    }

    public static ViewIdGenerator getInstance() {
        return INSTANCE;
    }
}
