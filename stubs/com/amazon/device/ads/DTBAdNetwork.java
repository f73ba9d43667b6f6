// Stand-in for the Amazon Publisher Services (APS) SDK, which no Maven registry serves.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    GOOGLE_AD_MANAGER,
    ADMOB,
    OTHER
}
