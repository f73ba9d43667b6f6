/*
 * Carries the ads configuration for one native ad load and whether the loaded ad must be checked
 * before it is delivered.
 */
package app.ads4;

import app.consent3.ConsentUtils;

import ads.SimpleAdsConfiguration;

public final class AdLoadOptions extends ConsentUtils {

    public final SimpleAdsConfiguration request;
    public final boolean shouldVerify;

    public AdLoadOptions(SimpleAdsConfiguration configuration, boolean shouldVerify) {
        this.request = configuration;
        this.shouldVerify = shouldVerify;
    }
}
