/*
 * Event that carries an integer type code and a map of string values. The map is stored as given,
 * not copied, and both fields are public and mutable.
 */
package com.alvefen.cms.event;

import java.util.HashMap;

public class ConfigurationAnalyticsEvent {
    public int type;
    public HashMap<String, String> valuesMap;

    public ConfigurationAnalyticsEvent(int type, HashMap<String, String> valuesMap) {
        this.type = type;
        this.valuesMap = valuesMap;
    }
}
