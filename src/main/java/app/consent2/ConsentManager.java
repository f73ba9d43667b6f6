/*
 * Base for consent handling. It tracks a request state shared across threads, queues
 * ConsentCallbacks until a result exists, and stores the user's personalization choice in
 * SharedPreferences. Callers register through runWhenReady, which queues or schedules each
 * callback according to the state. notifyPending later delivers onResult to the queue and empties
 * it. Changes to the pending list and the state are guarded by lock, and state is volatile so that
 * unlocked reads see the latest value. The constructor records itself in the static instance, so
 * the most recently built manager is the one kept.
 */
package app.consent2;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import consentapi.ConsentCallback;
import app.consentapi.ConsentListener;

import kotlin.Lazy;

import enums.EnumMapper;

import preferences.PersonalizationPrefs;

import runnables.ModeRunnable;

import storage.PreferencesFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class ConsentManager {

    public static ConsentManager instance;
    public final Application application;
    public final List listeners;
    public final Object lock;
    public final ArrayList pendingCallbacks;
    // 1 = not started, 2 = requesting, 3 and 4 = finished
    public volatile int state;
    /**
     * Created on first getValue. Its prefs field may be null, and both readers then fall back
     * without touching storage.
     */
    public final Lazy preferences;

    public ConsentManager(Application application) {
        this.application = application;
        instance = this;
        this.listeners = new ArrayList();
        this.lock = new Object();
        this.pendingCallbacks = new ArrayList();
        this.state = 1;
        PreferencesFactory initializer = new PreferencesFactory((GoogleConsentManager) this, 2);
        this.preferences = kotlin.LazyKt.lazy(initializer);

    }

    public abstract boolean canRequestAds();

    public final void addListener(ConsentListener listener) {
        this.listeners.add(listener);
    }

    public abstract boolean isConsentRequired();

    public final void savePersonalization(boolean enabled) {
        PersonalizationPrefs value = (PersonalizationPrefs) this.preferences.getValue();

        SharedPreferences prefs = value.prefs;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(value.key, enabled);
            editor.apply();
        }


        // Posted to the main looper even when no SharedPreferences exist, so it runs whether or
        // not the choice was persisted. The apply call above writes asynchronously.
        new Handler(Looper.getMainLooper()).post(new ModeRunnable(2, this, enabled));
    }


    public final Boolean getStoredChoice() {
        int status = ((GoogleConsentManager) this).getConsentInformation().getConsentStatus();

        // True only for statuses 1, 2 and 3; status 0 or any unlisted value returns null.
        boolean hasAnswer = (status == 0 || !(status == 1 || status == 2 || status == 3))
                ? false
                : true;

        if (!hasAnswer) {
            return null;
        }

        // With GoogleConsentManager, only status 1 (NOT_REQUIRED) gets past this check, since it
        // reports every other status as requiring consent.
        if (this.isConsentRequired()) {
            return null;
        }

        PersonalizationPrefs prefs = (PersonalizationPrefs) preferences.getValue();

        SharedPreferences sharedPreferences = prefs.prefs;
        boolean b = true;
        if (sharedPreferences != null) {
            b = sharedPreferences.getBoolean(prefs.key, true);
        }

        boolean allowPersonalized = b;

        // Inverts the stored flag, which defaults to allowed: with nothing stored this returns
        // false, and a stored false returns true.
        return !allowPersonalized;
    }

    public abstract void showConsentForm(Activity context, boolean afterInit);

    public final void notifyPending(boolean initError, boolean afterInit) {
        boolean required = this.isConsentRequired();

        synchronized (lock) {
            // Callbacks run while lock is held, so a runWhenReady call from another thread waits
            // until all of them have been told. Clearing the list afterwards means each queued
            // callback gets onResult once.
            this.state = initError ? 3 : 4;

            for (Object obj : (ArrayList<ConsentCallback>) this.pendingCallbacks) {
                ConsentCallback callback = (ConsentCallback) obj;
                callback.onResult(initError, required, afterInit);
            }

            this.pendingCallbacks.clear();
        }
    }

    public final void runWhenReady(ConsentCallback callback) {
        RunnableInvoker main = RunnableInvoker.INSTANCE;

        synchronized (this.lock) {
            // Only mapped values 0 to 3 do anything; for any other value the callback is dropped.
            int mapped = EnumMapper.mapState(this.state);
            if (mapped == 0) {
                this.pendingCallbacks.add(callback);
            } else if (mapped != 1) {
                if (mapped == 2) {
                    main.invoke(new CallbackRunnable(this, callback, 1));

                    boolean required = this.isConsentRequired();
                    boolean canLoad = this.canRequestAds();
                    // By position, onResult receives true, then isConsentRequired(), then
                    // canRequestAds().
                    main.invoke(new ConsentResultRunnable(callback, required, canLoad));
                } else if (mapped == 3) {
                    main.invoke(new CallbackRunnable(callback));

                    boolean required = this.isConsentRequired();
                    main.invoke(new ModeRunnable(3, callback, required));
                }
            } else {
                // Mapped value 1 both queues the callback, so that notifyPending reaches it later,
                // and runs execute now with failures reported to Crashlytics.
                this.pendingCallbacks.add(callback);
                main.invoke(new CallbackRunnable(this, callback, 0));
            }
        }
    }
}
