// Stand-in for Firebase Remote Config: no Firebase project is reached, so a fetch activates
// nothing and every value is the default the app set (source DEFAULT), or a static empty value.
// A test may play the project's part by putting values into BACKEND: the next fetch activates them
// (source REMOTE), replacing the values activated before.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    /** The values the Firebase project holds: none. */
    public static final Map<String, String> BACKEND = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<FirebaseRemoteConfigInfo> ensureInitialized() {
        return Tasks.forResult(info);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Activates what the project holds; the task answers whether that changed the active values. */
    public synchronized Task<Boolean> fetchAndActivate() {
        info.fetchTimeMillis = System.currentTimeMillis();
        boolean changed = !activated.equals(BACKEND);
        activated.clear();
        activated.putAll(BACKEND);
        return Tasks.forResult(changed);
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (activated.containsKey(key)) return new FirebaseRemoteConfigValue(activated.get(key), VALUE_SOURCE_REMOTE);
        String value = defaults.get(key);
        return value == null
                ? new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC)
                : new FirebaseRemoteConfigValue(value, VALUE_SOURCE_DEFAULT);
    }

    /** Every key that has a value: here, the defaults. */
    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) all.put(key, getValue(key));
        for (String key : activated.keySet()) all.put(key, getValue(key));
        return all;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }
}
