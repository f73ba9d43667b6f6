package storage;

import androidx.preference.PreferenceManager;

import app.consent2.GoogleConsentManager;

import com.garlano.coreprovider.ads.R;

import kotlin.jvm.functions.Function0;

import preferences.PersonalizationPrefs;

/**
 * Builds, on first use, where a consent manager keeps the personalized-ads choice: the default
 * preferences under the personalized-ads consent key.
 */
public final class PreferencesFactory implements Function0<PersonalizationPrefs> {

    public final GoogleConsentManager manager;
    public final int kind;

    public PreferencesFactory(GoogleConsentManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public PersonalizationPrefs invoke() {
        return new PersonalizationPrefs(
                PreferenceManager.getDefaultSharedPreferences(manager.application),
                manager.application.getString(R.string.pref_key_other_consent_personalized_ads));
    }
}
