package com.garlano.coreprovider.ads.banners;

/**
 * Banner settings that may change while the app runs (remote config), read on every use.
 */
public interface BannerDynamicParameters {
    /**
     * Time after which the banner waterfall starts again from the first network.
     */
    long getRestartTimeMillis();
}
