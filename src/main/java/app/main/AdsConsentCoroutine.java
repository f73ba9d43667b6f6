package app.main;

import android.app.Application;
import android.content.SharedPreferences;

import app.ads.AdsConsent;
import kotlin.ResultKt;

import com.tordato.beldanex.screens.main.MainActivity;

/**
 * Copies the stored personalized-ads choice into AdsConsent for the activity's application.
 */
public final class AdsConsentCoroutine extends ig.h_2 implements pg.p_2 {
    public final MainActivity activity;

    public AdsConsentCoroutine(MainActivity mainActivity, gg.g_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final gg.g_2 create(Object obj, gg.g_2 continuation) {
        return new AdsConsentCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdsConsentCoroutine) create((Ag.C_2) obj, (gg.g_2) obj2)).invokeSuspend(bg.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Application application = this.activity.getApplication();
        SharedPreferences sharedPreferences2 = application.getSharedPreferences(U1.r_2.b(application), 0);
        // Defaults to true when the preferences are null or the key is absent, so personalized ads
        // stay on until turned off.
        boolean personalizedAds = sharedPreferences2 != null
                ? sharedPreferences2.getBoolean("pref_other_consent_personalized_ads", true)
                : true;
        AdsConsent.setPersonalizedAds(application, personalizedAds);
        return bg.w_2.a;
    }
}
