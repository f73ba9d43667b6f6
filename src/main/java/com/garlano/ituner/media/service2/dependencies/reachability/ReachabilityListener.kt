/*
 * Callback told whether the network can be reached, true or false.
 */
package com.garlano.ituner.media.service2.dependencies.reachability

interface ReachabilityListener {

    fun onNetworkReachableChanged(isReachable: Boolean)
}
