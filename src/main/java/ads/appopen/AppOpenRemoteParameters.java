/*
 * Immutable holder for the app-open remote settings, with equality, hashing and a text form built
 * from all five fields. DEFAULT is the value AppOpenAdManager starts with.
 */
package ads.appopen;

import common.StringBuilderUtils;

public final class AppOpenRemoteParameters {
    /**
     * The constructor order differs from the field order. This means splash after 2 sessions,
     * show-on-resume off, multipleAds false, resume after 2 sessions and 10 minutes between
     * background ads.
     */
    public static final AppOpenRemoteParameters DEFAULT = new AppOpenRemoteParameters(2, false, false, 2, 10);
    public final int showOnSplashAfterSession;
    public final int showOnResumeAfterSession;
    public final boolean multipleAds;
    public final boolean isEnabledShowOnResume;
    public final int minutesBetweenBackgroundAds;

    /**
     * Both session counts are ints in the first and fourth positions, so swapping them at a call
     * site still compiles.
     */
    public AppOpenRemoteParameters(int showOnSplashAfterSession, boolean isEnabledShowOnResume, boolean multipleAds, int showOnResumeAfterSession, int minutesBetweenBackgroundAds) {
        this.isEnabledShowOnResume = isEnabledShowOnResume;
        this.showOnSplashAfterSession = showOnSplashAfterSession;
        this.showOnResumeAfterSession = showOnResumeAfterSession;
        this.multipleAds = multipleAds;
        this.minutesBetweenBackgroundAds = minutesBetweenBackgroundAds;
    }

    /**
     * Every field is compared, so two instances built from the same values are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppOpenRemoteParameters)) {
            return false;
        }
        AppOpenRemoteParameters additionalParameters = (AppOpenRemoteParameters)obj;
        if (isEnabledShowOnResume != additionalParameters.isEnabledShowOnResume) {
            return false;
        }
        if (showOnSplashAfterSession != additionalParameters.showOnSplashAfterSession) {
            return false;
        }
        if (showOnResumeAfterSession != additionalParameters.showOnResumeAfterSession) {
            return false;
        }
        if (multipleAds != additionalParameters.multipleAds) {
            return false;
        }
        if (minutesBetweenBackgroundAds != additionalParameters.minutesBetweenBackgroundAds) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields with multiplier 31 in this order: resume flag, splash sessions, resume
     * sessions, multipleAds, minutes. It uses the same five fields as equals, which keeps the two
     * consistent.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(minutesBetweenBackgroundAds) + ((Boolean.hashCode(multipleAds) + StringBuilderUtils.hashCombine(showOnResumeAfterSession, StringBuilderUtils.hashCombine(showOnSplashAfterSession, Boolean.hashCode(isEnabledShowOnResume) * 31, 31), 31)) * 31);
    }

    /**
     * Produces text such as AppOpenRemoteParameters(isEnabledShowOnResume=false,
     * showOnSplashAfterSession=2, ...), leaving the last value and the closing text to
     * StringBuilderUtils.finish.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AppOpenRemoteParameters(isEnabledShowOnResume=");
        sb.append(isEnabledShowOnResume);
        sb.append(", showOnSplashAfterSession=");
        sb.append(showOnSplashAfterSession);
        sb.append(", showOnResumeAfterSession=");
        sb.append(showOnResumeAfterSession);
        sb.append(", multipleAds=");
        sb.append(multipleAds);
        sb.append(", minutesBetweenBackgroundAds=");
        return StringBuilderUtils.finish(")", minutesBetweenBackgroundAds, sb);
    }
}
