// Stand-in for Google's Mobile Ads consent library (com.google.ads.consent), which no Maven registry
// serves.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
