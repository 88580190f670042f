package com.alvefen.cms.service;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a whole number that the feeds may send as a number, a numeric string or an empty string (null).
 */
public class IntegerTypeAdapter implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return (int) json.getAsDouble();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
