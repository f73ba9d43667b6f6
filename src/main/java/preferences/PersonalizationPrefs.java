package preferences;

import android.content.SharedPreferences;

/**
 * Where the personalized-ads choice is stored: the preferences and the key.
 */
public final class PersonalizationPrefs {

    public final SharedPreferences prefs;
    public final String key;

    public PersonalizationPrefs(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }
}
