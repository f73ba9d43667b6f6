package com.garlano.ituner.media.service2.dependencies.reachability

/**
 * Checks whether the internet can be reached, not only whether a network is connected.
 */
interface ReachabilityVerifier {

    /**
     * The result of the last finished verify(); false before the first one.
     */
    fun getLatestIsReachable(): Boolean

    fun verify(listener: ReachabilityListener?)
}
