package com.alvefen.cms.service;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a decimal that the feeds may send as a number, a numeric string or an empty string (null).
 */
public class DoubleTypeAdapter implements JsonDeserializer<Number> {
    @Override
    public Number deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            double value = json.getAsDouble();
            if (typeOfT == Float.class || typeOfT == float.class) {
                return (float) value;
            }
            return value;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
