package com.garlano.ituner.media.service2.dependencies.reachability

/**
 * Log tag of the reachability checks.
 */
internal val TAG = ReachabilityVerifierImpl::class.java.simpleName
