/*
 * Container for the NewsEvent contract, which is implemented by objects that return a
 * string-to-string map from getCdValues.
 */
package com.alvefen.news.analytics;

import java.util.HashMap;

public class Event {

    public interface NewsEvent {
        HashMap<String, String> getCdValues();
    }
}
