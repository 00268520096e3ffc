// Stand-in for React Native's WritableMap: a map handed to JS, printed as JSON.
package com.facebook.react.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entries go into a JSONObject, null as JSONObject.NULL; toString gives the JSON.
 */
public class WritableMap {
    private final JSONObject map = new JSONObject();

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        put(key, value.map);
    }

    private void put(String key, Object value) {
        try {
            map.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
