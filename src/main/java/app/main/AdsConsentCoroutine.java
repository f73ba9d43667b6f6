/*
 * Reads the stored personalized-ads preference on a coroutine and hands it to AdsConsent for the
 * activity's application. create copies the activity into a fresh instance bound to the given
 * continuation, invoke runs that copy's invokeSuspend with Unit, and invokeSuspend does all the
 * work in one pass with no suspension point.
 */
package app.main;

import android.app.Application;
import android.content.SharedPreferences;

import app.ads.AdsConsent;
import kotlin.ResultKt;

import com.tordato.beldanex.screens.main.MainActivity;

public final class AdsConsentCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public AdsConsentCoroutine(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AdsConsentCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdsConsentCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Application application = this.activity.getApplication();
        SharedPreferences sharedPreferences2 = androidx.preference.PreferenceManager.getDefaultSharedPreferences(application);
        // When the default preferences are null or the key has never been written, the value is
        // true, so a missing answer counts as consent to personalized ads.
        boolean personalizedAds = sharedPreferences2 != null
                ? sharedPreferences2.getBoolean("pref_other_consent_personalized_ads", true)
                : true;
        AdsConsent.setPersonalizedAds(application, personalizedAds);
        return kotlin.Unit.INSTANCE;
    }
}
