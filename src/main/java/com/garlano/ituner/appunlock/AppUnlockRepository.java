package com.garlano.ituner.appunlock;

/**
 * Stored state of the in-app purchase that unlocks the app.
 */
public interface AppUnlockRepository {
    boolean isAppPurchased();

    void purchaseVerificationFailed();

    void purchasedInApp();
}
