// Stand-in for the PubNative HyBid SDK, which no Maven registry serves.
package net.pubnative.lite.sdk.vpaid.enums;

public enum AudioState {
    MUTED,
    ON,
    DEFAULT
}
