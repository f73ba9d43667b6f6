package com.garlano.player.playlist;

import java.util.HashMap;
import java.util.Map;

/**
 * One playlist item as key/value properties, e.g. "uri", "track", "playable", "title".
 */
public class PlaylistEntry {

    private final Map<String, String> properties = new HashMap<>();

    public void set(String key, String value) {
        properties.put(key, value);
    }

    public String get(String key) {
        return properties.get(key);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
