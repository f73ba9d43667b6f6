package com.garlano.coreprovider.ads.interstitials;

/**
 * Interstitial pacing that may change while the app runs (remote config), read on every use.
 */
public interface InterstitialDynamicParameters {
    /**
     * Zapping clicks after which an interstitial is due.
     */
    int getClicksNeededForZappingInterstitial();

    /**
     * Time after the last timed interstitial after which the next one is due.
     */
    long getTimeBetweenInterstitialsMillis();

    /**
     * Grace period after the first launch during which no interstitial is shown.
     */
    long getTimeToFirstInterstitialMillis();
}
