// Stand-in for the Unity Ads SDK, which no Maven registry serves. Values set are kept in memory;
// commit() makes them the committed ones.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public synchronized boolean set(String key, Object value) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        values.put(key, value);
        return true;
    }

    public synchronized void commit() {
        synchronized (committed) {
            committed.putAll(values);
        }
    }
}
