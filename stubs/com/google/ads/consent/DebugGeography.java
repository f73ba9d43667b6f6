// Stand-in for Google's Mobile Ads consent library (com.google.ads.consent), which no Maven registry
// serves.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
