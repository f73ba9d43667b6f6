/*
 * Decides whether the network is usable. verify first reads the application's availability flag
 * and, only if it is true, resolves two hostnames in parallel, counting either success within one
 * second as reachable. Any error or timeout gives false, and the outcome is cached for
 * getLatestIsReachable and passed to the optional listener.
 */
package com.garlano.ituner.media.service2.dependencies.reachability

import android.content.Context
import android.util.Log

import app.prilemex.RadioApplication as MyApplication

import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.schedulers.Schedulers

import java.net.InetAddress
import java.util.concurrent.TimeUnit

class ReachabilityVerifierImpl(val context: Context) :
    ReachabilityVerifier {
    private var isReachable = false
    private fun reachApplication(): Single<Boolean> {
        // Single.just reads the flag at once on the calling thread, so subscribeOn in verify does
        // not move this read.
        return Single.just(MyApplication.instance.isNetworkAvailable)
    }

    override fun getLatestIsReachable(): Boolean {
        return isReachable
    }

    @CheckReturnValue
    private fun reachGoogle(): Single<Boolean> {
        return Single.fromCallable {
            try {
                val address = InetAddress.getByName("google.com")
                // A lookup failure is logged and mapped to false, so this Single itself does not
                // error.
                address.hostName.isNotEmpty()
            } catch (e: Exception) {
                Log.e(TAG, e.javaClass.simpleName + ": " + e.message)
                false
            }
        }
    }

    @CheckReturnValue
    private fun reachBaidu(): Single<Boolean> {
        return Single.fromCallable {
            try {
                val address = InetAddress.getByName("baidu.com")
                address.hostName.isNotEmpty()
            } catch (e: Exception) {
                Log.e(TAG, e.javaClass.simpleName + ": " + e.message)
                false
            }
        }
    }

    /**
     * any emits true on the first true result, and false only after both emit false; if no answer
     * arrives within one second, timeout errors and verify turns that into false.
     */
    private fun reachRemote(): Single<Boolean> {
        //Perform both checks asynchronously and return true if any of them is true and there has been no error
        return Single.merge(reachGoogle(), reachBaidu())
            .subscribeOn(Schedulers.io())
            .any { b -> b == true }
            .timeout(1, TimeUnit.SECONDS, Schedulers.computation())
    }

    override fun verify(listener: ReachabilityListener?) {
        reachApplication()
            .subscribeOn(Schedulers.io())
            .flatMap { available: Boolean -> if (available) reachRemote() else Single.just(false) }
            .onErrorReturn { false }
            .subscribe { isReachable: Boolean ->
                this.isReachable = isReachable
                listener?.onNetworkReachableChanged(isReachable)
            }
    }
}
