package com.garlano.ituner.media.service2.dependencies.reachability;

import androidx.annotation.Nullable;

/**
 * Checks whether the internet can be reached, not only whether a network is connected.
 */
public interface ReachabilityVerifier {

    /**
     * The result of the last finished verify(); false before the first one.
     */
    boolean getLatestIsReachable();

    void verify(@Nullable ReachabilityListener listener);
}
