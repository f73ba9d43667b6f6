/*
 * On each lifecycle start, asks the stored AdsConfig to update, but only while AdManager reports
 * ads as showable; the check and the update happen under the AdManager lock.
 */
package app.prilemex;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import adsconfig.AdsConfig;
import app.ads.init.AdManager;

public final class AppStartObserver implements DefaultLifecycleObserver {
    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        // Locking on AdManager.INSTANCE keeps the showable check and the update together against
        // other code that synchronises on the same object.
        synchronized (AdManager.INSTANCE) {
            if (AdManager.INSTANCE.isAdShowable()) {
                AdsConfig adsConfig = AdManager.adsConfig;
                if (adsConfig == null) {
                    adsConfig = null;
                }
                adsConfig.update();
            }
        }
    }
}
